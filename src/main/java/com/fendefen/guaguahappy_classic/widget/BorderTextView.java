/*
 * Replaces TextView's own drawing with outlined text: the string is drawn once as a black bold
 * stroke, then again at the same spot as a fill in textColor, which leaves a border around each
 * glyph.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.scratch2.SharedState;

public class BorderTextView extends TextView {
    private int textColor = Color.WHITE;
    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        float textSize = this.getTextSize();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SharedState.scale * 3);
        // Text is placed at x=4 with its baseline at textSize-3, ignoring the TextView's gravity
        // and padding.
        canvas.drawText(getText().toString(), 4, textSize - 3, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawText(getText().toString(), 4, textSize - 3, paint);
    }

    /**
     * Does not invalidate; the new colour appears on the next redraw.
     */
    public void setTheColor(int color) {
        this.textColor = color;
    }
}
