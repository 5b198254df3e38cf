/*
 * EditText that applies the shared regular Helvetika typeface from Constant in each of its three
 * constructors; in the layout editor preview each constructor returns before init.
 */
package com.galsavik.homedelivery.uicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galsavik.homedelivery.utils.Constant;

public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        if (isInEditMode())
            return;
        init();
    }

    private void init() {
        // This runs after the super constructor, so it replaces any typeface that the XML
        // attributes had set.
        setTypeface(Constant.fontHelvetikaRegular);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        init();
    }
}
