/*
 * Button that applies the shared regular Helvetika typeface from Constant in every constructor,
 * except in the layout editor preview.
 */
package com.galsavik.homedelivery.uicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.galsavik.homedelivery.utils.Constant;

public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        // The typeface is read once, at construction, so the button keeps whatever Constant holds
        // at that moment.
        setTypeface(Constant.fontHelvetikaRegular);

    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
