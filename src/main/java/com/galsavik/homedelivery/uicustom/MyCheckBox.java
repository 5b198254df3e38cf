/*
 * CheckBox whose typeface comes from the checkTypeface XML attribute: 1 gives bold, 2 italic, and
 * any other value regular Helvetika. Only the two attribute-taking constructors apply a typeface;
 * the one-argument constructor, used when building the view in code, keeps the default.
 */
package com.galsavik.homedelivery.uicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.utils.Constant;

public class MyCheckBox extends CheckBox {

    /**
     * These numbers are the reverse of MyTextView's mapping, where 1 means italic and 2 bold.
     */
    private static final int FONT_HELVETICA_BOLD = 1;
    private static final int FONT_HELVETICA_ITALIC = 2;

    public MyCheckBox(Context context) {
        super(context);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // In the editor preview no typeface is applied and the styled attributes are never read.
        if (isInEditMode()) {
            return;
        }
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MyCheckView);
        // A missing attribute yields 0 and falls to regular, as do unknown values.
        int typefaceValue = styledAttrs.getInt(R.styleable.MyCheckView_checkTypeface, 0);
        switch (typefaceValue) {
            case FONT_HELVETICA_BOLD:
                setTypeface(Constant.fontHelvetikaBold);
                break;
            case FONT_HELVETICA_ITALIC:
                setTypeface(Constant.fontHelvetikaItalic);
                break;
            default:
                setTypeface(Constant.fontHelvetikaRegular);
                break;
        }
        // Recycling hands the array back to the framework, so it must not be read after this line.
        styledAttrs.recycle();
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }


}
