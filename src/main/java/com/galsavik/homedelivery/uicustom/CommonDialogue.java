/*
 * Shows a title, an optional HTML message and up to two text buttons, and forwards button taps to
 * a caller-supplied myOnClickListener. The constructor only stores values; the views are found and
 * filled in onCreate, which runs when the dialog is first shown. Tapping a button does not close
 * the dialog by itself, so each callback has to call dismiss.
 */
package com.galsavik.homedelivery.uicustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galsavik.homedelivery.R;

public class CommonDialogue extends Dialog implements View.OnClickListener {
    private TextView tvDiaTitle, tvDiaMsg, tvDiaCancel, tvDiaDone;
    public myOnClickListener myListener;

    private String title, message, strLeftButton, strRightButton;
    private boolean btnCancelVisibility;

    /**
     * Labels come right first, then left: passing "Ok", "Cancel" makes the done button read OK and
     * the cancel button read CANCEL.
     */
    public CommonDialogue(Context context, myOnClickListener myListener, String title, String message, boolean btnCancelVisibility, String strRightButton, String strLeftButton) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.myListener = myListener;
        this.message = message;
        this.title = title;
        this.btnCancelVisibility = btnCancelVisibility;
        this.strRightButton = strRightButton;
        this.strLeftButton = strLeftButton;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDiaCancel:
                myListener.onCancelButtonClick();
                break;
            case R.id.tvDiaDone:
                myListener.onDoneButtonClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dia_cancelable);
        View incTitle = findViewById(R.id.include_dia_title);
        tvDiaTitle = incTitle.findViewById(R.id.tvDiaTitle);
        tvDiaTitle.setText(title);
        tvDiaMsg = findViewById(R.id.tvDiaMsg);

        // A null message leaves the layout's own text in place; otherwise any HTML tags in the
        // message are rendered.
        if (null != message) {
            tvDiaMsg.setText(Html.fromHtml(message));
        }

        tvDiaCancel = findViewById(R.id.tvDiaCancel);

        // The left label is uppercased only when the cancel button is shown, so it may be null
        // when btnCancelVisibility is false; the right label is always uppercased and so must be
        // non-null.
        if (!btnCancelVisibility) {
            tvDiaCancel.setVisibility(View.GONE);
        } else {
            tvDiaCancel.setText(strLeftButton.toUpperCase());
        }

        tvDiaDone = findViewById(R.id.tvDiaDone);
        tvDiaDone.setText(strRightButton.toUpperCase());

        tvDiaCancel.setOnClickListener(this);
        tvDiaDone.setOnClickListener(this);
    }

    public interface myOnClickListener {
        void onCancelButtonClick();

        void onDoneButtonClick();
    }
}
