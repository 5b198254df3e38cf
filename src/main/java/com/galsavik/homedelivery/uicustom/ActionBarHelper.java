/*
 * Swaps the activity's support action bar contents for a custom layout with a title and a
 * back-arrow menu icon, and handles taps on that icon. initActionBar must run first, because it
 * inflates the custom view, fetches the shared WebxCommon instance and registers this helper as
 * the icon's listener. A tap opens an app-close prompt when the fragment is a
 * ChangePasswordFragment and a password-reset flag is stored; otherwise it starts
 * MenuChangeActivity and finishes the current activity.
 */
package com.galsavik.homedelivery.uicustom;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.ChangePasswordFragment;
import com.galsavik.homedelivery.utils.WebxCommon;

public class ActionBarHelper implements View.OnClickListener {
    private final ActionBar mActionBar;
    private AppCompatActivity activity;
    private final Fragment fragment;
    private CharSequence mTitle;
    private CommonDialogue commonDia;
    private CommonDialogue.myOnClickListener diaListener;
    private WebxCommon webxCommon;
    private MaterialMenuView materialMenu;

    public ActionBarHelper(AppCompatActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        mActionBar = activity.getSupportActionBar();
    }

    private void showAlertForAppClose() {
        // Both callbacks reach the dialog through the commonDia field, which is assigned on the
        // next statement, before any button can be tapped.
        diaListener = new CommonDialogue.myOnClickListener() {
            @Override
            public void onCancelButtonClick() {
                commonDia.dismiss();
            }

            @Override
            public void onDoneButtonClick() {
                commonDia.dismiss();
                System.exit(0);
            }
        };
        // "Ok" goes to the right-hand done button and "Cancel" to the left-hand cancel button,
        // following CommonDialogue's right-then-left parameter order.
        commonDia = new CommonDialogue(activity, diaListener, "App Close", "Are you sure you want to close the app?", true, "Ok",  "Cancel");
        commonDia.show();
    }

    public void initActionBar(AppCompatActivity activity, String title) {
        webxCommon = WebxCommon.getInstance();
        ActionBar actionBar = activity.getSupportActionBar();
        // Turns off the built-in home, up and title elements so that only the custom layout set
        // below is visible.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        //Set custom layout into action bar
        actionBar.setCustomView(R.layout.action_bar);

        TextView tvTitle = actionBar.getCustomView().findViewById(R.id.tvActionBarTitle);
        tvTitle.setText(title);

        MaterialMenuView materialMenu = activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_menu);
        // The icon is stored and given this helper as its listener, so onClick can only fire after
        // this method has set webxCommon.
        this.materialMenu = materialMenu;
        materialMenu.setColor(activity.getResources().getColor(R.color.white));
        materialMenu.setState(IconState.ARROW);
        materialMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(fragment instanceof ChangePasswordFragment && webxCommon.isIsPasswordResetFromSharedPrefrences(activity)) {
            showAlertForAppClose();
        } else {
            Intent intent = new Intent(activity, MenuChangeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
