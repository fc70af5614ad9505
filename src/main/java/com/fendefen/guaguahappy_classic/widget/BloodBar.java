/*
 * Draws a horizontal bar whose red fill shows progress through the current hundred of value, over
 * a blue track. setValue stores the value and its count of whole hundreds, and onMeasure supplies
 * the sizes drawBar uses.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BloodBar extends View {
    private float barWidth;
    private float viewHeight;
    private int value;
    //over many hundreds
    private int multiple;

    public BloodBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawBar(Canvas canvas) {
        if (value < 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The stroke is five times the view height and centred on the top edge at y=0.
        paint.setStrokeWidth(viewHeight * 5);
        paint.setColor(0xFF008ABF);

        canvas.drawLine(0, 0, barWidth, 0, paint);
        // fraction of the current hundred; a full hundred fills the bar
        float fillFraction = value % 100;
        // Worked cases: 250 leaves 50 and fills half; 300 leaves 0 and fills the whole bar; only 0
        // itself draws no red.
        if (value == 0) {
            fillFraction = 0;
        } else {
            fillFraction = fillFraction==0 ? 1 : (fillFraction / 100);
        }

        paint.setColor(0xFFC72B12);
        canvas.drawLine(0, 0, barWidth * fillFraction, 0, paint);
    }

    public void setValue(int value, boolean invalidate) {
        this.value = value;
        // Integer division: 250 gives 2 and 99 gives 0; read back through getMultiple.
        this.multiple = value / 100;
        if (invalidate) {
            invalidate();
        }
    }

    public int getMultiple() {
        return multiple;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawBar(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = this.getMeasuredHeight();
        barWidth = this.getMeasuredWidth();
    }
}
