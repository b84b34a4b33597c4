/*
 * Radio button that paints a filled red circle over its normal drawing while showRedPoint is set;
 * all three constructors share the Paint setup in init.
 */
package com.valratec.mobile.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton that can draw a red dot at its top right corner, e.g. for unread replies.
 */
public class CustomRadioButton extends RadioButton {

    private boolean showRedPoint = false;
    private Paint mPaint;

    public CustomRadioButton(Context context) {
        super(context);
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        // invalidate asks for a redraw, so the change shows on the next frame without further
        // calls.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            // Radius 4dp, inset by its own size from the top right corner.
            float radius = 4 * getResources().getDisplayMetrics().density;
            // For example, density 2 gives radius 8 px, so on a button 100 px wide the centre is
            // at (84, 16).
            canvas.drawCircle(getWidth() - 2 * radius, 2 * radius, radius, mPaint);
        }
    }
}
