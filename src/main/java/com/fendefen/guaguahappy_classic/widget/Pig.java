/*
 * Tappable pig image that decides each press's outcome with random rolls and reports it through a
 * callback. onMeasure derives a hit box covering the middle half of the width and 20% to 85% of
 * the height; a press outside it always loses. Inside the box, the odds depend on the static
 * BattleField.totalHits and on the combo count set by the caller. While marked dead, the view
 * consumes touches without reacting.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fendefen.guaguahappy_classic.BattleField;

import java.util.Random;

import app.scratch.GameUtils;

public class Pig extends ImageView {

    private float width;
    private float height;
    private float leftBound;
    private float rightBound;
    private float topBound;
    private float bottomBound;
    private float touchX;
    private float touchY;

    private Callback mCallBack;
    private int level = 1;
    private int comboCount;
    private boolean pressed = false;
    private boolean won = false;
    private boolean lost = false;
    private boolean dead = false;

    public Pig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        leftBound = width * 0.25f;
        rightBound = width * 0.75f;
        topBound = height * 0.2f;
        bottomBound = height * 0.85f;

        if (mCallBack != null)
            mCallBack.onSizeChanged(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A dead pig swallows every event, so nothing behind it reacts and no result is reported.
        if (dead) {
            return true;
        }
        final int action = ev.getAction();
        // All three flags reset at the start of each event, so they describe only the press being
        // handled.
        pressed = false;
        won = false;
        lost = false;
        // Masking the action means secondary-finger events match no case and are ignored.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                touchX = ev.getX(0);
                touchY = ev.getY(0);
                // Only the first pointer's position decides the region.
                if (touchX < leftBound || touchX > rightBound || touchY < topBound || touchY > bottomBound) {
                    lost = true;
                    pressed = true;
                } else {
                    Random random = GameUtils.random;
                    // A result of 0 or 1 gives a flat 10% win chance before the combo roll.
                    int result = random.nextInt(20);
                    if (BattleField.totalHits < 250) {
                        if (result == 0 || result == 1) {
                            won = true;
                            pressed = true;
                        } else if (random.nextInt(comboCount < 125 ? 1000 : comboCount * 8) < comboCount) {
                            won = true;
                            pressed = true;
                        } else if (random.nextInt(100) < 20) {
                            lost = true;
                            pressed = true;
                        }
                    } else if (random.nextInt(100) < 20) {
                        lost = true;
                        pressed = true;
                    }
                }

                // pressed is true for every down event, so the callback receives true here in all
                // branches.
                if (mCallBack != null)
                    mCallBack.onTouchResult(pressed, won, lost, touchX, touchY);

                // A losing press skips the pressed visual state.
                if (!lost) {
                    setPressed(true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                won = false;
                lost = false;
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public interface Callback {
        void onTouchResult(boolean pressed, boolean won, boolean lost, float touchX, float touchY);

        void onSizeChanged(float w, float h);
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    public void setIsDie(boolean isDie) {
        this.dead = isDie;
    }
}
