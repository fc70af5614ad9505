package com.fendefen.guaguahappy_classic.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adapters.PieceAdapter;
import wheel.WheelChangeListener;

/**
 * Vertical picker wheel. It shows the adapter's rows with the current one in the middle; dragging
 * up or down moves the current item one row per row height, and each change is reported to the
 * changing listeners.
 */
public class WheelView extends View {
    // rows shown at once, the current one in the middle
    private static final int VISIBLE_ITEMS = 5;

    private PieceAdapter viewAdapter;
    private int currentItem;
    private List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private Paint paint;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(PieceAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        paint.setTextSize(viewAdapter.getTextSize());
        this.currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        index = Math.max(0, Math.min(index, count - 1));
        if (count == 0 || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    private float getItemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings the next row into the middle.
                int rows = (int) ((lastY - event.getY()) / getItemHeight());
                if (rows != 0) {
                    lastY -= rows * getItemHeight();
                    setCurrentItem(currentItem + rows);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // the middle line of the text box, so each row is centred on its slot
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            // The current row is black, the others grey.
            paint.setColor(i == 0 ? 0xFF000000 : 0xFF9E9E9E);
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f,
                    centerY + i * itemHeight + textOffset, paint);
        }
    }
}
