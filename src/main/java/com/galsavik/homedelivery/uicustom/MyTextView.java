/*
 * TextView whose typeface is chosen from the textTypeface XML attribute, but only in the two
 * attribute-taking constructors and never in the layout editor preview. The values listed on the
 * constants select italic, bold or Font Awesome, and any other value selects regular Helvetika.
 */
package com.galsavik.homedelivery.uicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.utils.Constant;

public class MyTextView extends TextView {

    /**
     * FONT_HELVETICA_ITALIC (1) and FONT_HELVETICA_BOLD (2) apply the Helvetika italic and bold
     * typefaces; FONT_AWESOME (3) applies Constant.FONT_AWESOME.
     */
    private static final int FONT_HELVETICA_ITALIC = 1;
    private static final int FONT_HELVETICA_BOLD = 2;
    private static final int FONT_AWESOME = 3;

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // Absent or unmatched values give regular Helvetika.
        int typefaceValue = styledAttrs.getInt(R.styleable.MyTextView_textTypeface, 0);
        // For example, 2 selects fontHelvetikaBold and 3 selects Constant.FONT_AWESOME, while 0 or
        // 4 reach the default case.
        switch (typefaceValue) {

            case FONT_HELVETICA_BOLD:
                setTypeface(Constant.fontHelvetikaBold);
                break;

            case FONT_HELVETICA_ITALIC:
                setTypeface(Constant.fontHelvetikaItalic);
                break;

            case FONT_AWESOME:
                setTypeface(Constant.FONT_AWESOME);
                break;

            default:
                setTypeface(Constant.fontHelvetikaRegular);
                break;
        }
        // The array is released once its single value has been read and must not be used
        // afterwards.
        styledAttrs.recycle();
    }


    public MyTextView(Context context) {
        // Views created in code through this constructor keep the TextView default typeface.
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }
}
