/*
 * Draws falling white circles while started. setIsStart sets the flag and invalidates. Each onDraw
 * then moves every flake down by its speed, wraps any flake past the bottom back to the top at a
 * new random x, draws them all and schedules the next draw 30 ms later. Positions are seeded on
 * the first draw that has a non-zero size, so they fall within the real view bounds. Stopping
 * makes onDraw return early, which ends the redraw loop.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.scratch.GameUtils;

/**
 * Snow falling over the lobby in the Christmas season. While started, each flake drops at its own
 * speed and comes back in at the top once it leaves the bottom; the view redraws about every 30 ms.
 */
public class SnowEffectView extends View {
    private static final int FLAKES = 40;

    private final float[] flakeX = new float[FLAKES];
    private final float[] flakeY = new float[FLAKES];
    private final float[] flakeSpeed = new float[FLAKES];
    private final float[] flakeRadius = new float[FLAKES];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean seeded;

    public SnowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIsStart(boolean isStart) {
        started = isStart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!started || width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Seeded only once; a later size change keeps the existing positions.
        if (!seeded) {
            for (int i = 0; i < FLAKES; i++) {
                flakeX[i] = GameUtils.random.nextInt(width);
                flakeY[i] = GameUtils.random.nextInt(height);
                // Speed is 1 to 3 dp per frame and radius 2 to 4 dp, scaled by density. For
                // example, at density 2, nextInt(3) returning 2 gives (1 + 2) * 2 = 6 px per
                // frame.
                flakeSpeed[i] = (1 + GameUtils.random.nextInt(3)) * density;
                flakeRadius[i] = (2 + GameUtils.random.nextInt(3)) * density;
            }
            seeded = true;
        }
        for (int i = 0; i < FLAKES; i++) {
            flakeY[i] += flakeSpeed[i];
            // A flake wraps only once its whole circle is below the bottom edge. It restarts with
            // its centre one radius above the top, so it slides in rather than appearing at once.
            if (flakeY[i] - flakeRadius[i] > height) {
                flakeY[i] = -flakeRadius[i];
                flakeX[i] = GameUtils.random.nextInt(width);
            }
            canvas.drawCircle(flakeX[i], flakeY[i], flakeRadius[i], paint);
        }
        // Reached only while started and laid out, since the early return skips it; that keeps the
        // loop going only while the snow is wanted.
        postInvalidateDelayed(30L);
    }
}
