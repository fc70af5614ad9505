/*
 * Subclass of the com.facebook.ads NativeAdLayout that hides itself once inflated and consumes
 * touches. It carries the same filled flag and empty listener interface as the other native ad
 * containers here. Callers make it visible themselves.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.NativeAdLayout;

public class NativeAdPanel extends NativeAdLayout {

    private NativeAdPanel self;
    private boolean filled;
    private AdListener2 listener;

    public NativeAdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    /**
     * Runs after super.onFinishInflate, so the base class's inflation step completes first.
     */
    private void initHidden() {
        self.setVisibility(GONE);
        // prevent click through behavior
        self.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHidden();
    }

    public interface AdListener2 {
    }

    public boolean getIsFillAD() {
        return filled;
    }

    public void setCallBack(AdListener2 cb) {
        this.listener = cb;
    }

    public void setIsFillAD(boolean isFilled) {
        this.filled = isFilled;
    }

}
