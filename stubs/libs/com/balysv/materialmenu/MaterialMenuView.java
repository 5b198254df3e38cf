// Stand-in for the material-menu library's MaterialMenuView (com.balysv.materialmenu): draws three
// bars (burger) or a left arrow in one colour, or a shape in between during the drawer slide.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 draws the burger, 1 the arrow.
    private float arrowFraction;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        arrowFraction = state == MaterialMenuDrawable.IconState.ARROW ? 1 : 0;
        invalidate();
    }

    /**
     * For BURGER_ARROW, 0 is the burger, 1 the arrow, and 2 the burger again (the closing half of
     * the drawer slide).
     */
    public void setTransformationOffset(MaterialMenuDrawable.IconState state, float offset) {
        arrowFraction = offset <= 1 ? offset : 2 - offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) / 4f;
        float left = cx - half;
        float right = cx + half;
        float gap = half * 2 / 3;
        // The middle bar stays; the outer bars move their left end to the middle bar's left end and
        // their right end in towards it, making the arrow head.
        canvas.drawLine(left, cy, right, cy, paint);
        float headRight = right - (right - left - gap) * arrowFraction;
        float headLeftOffset = gap * (1 - arrowFraction);
        canvas.drawLine(left, cy - headLeftOffset, headRight, cy - gap, paint);
        canvas.drawLine(left, cy + headLeftOffset, headRight, cy + gap, paint);
    }
}
