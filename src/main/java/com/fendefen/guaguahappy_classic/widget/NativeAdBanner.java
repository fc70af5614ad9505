/*
 * Banner area that hides itself once inflated and swallows touches so they do not reach views
 * behind it. Callers set and read back a filled flag and may store a listener of an empty marker
 * interface.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeAdBanner extends RelativeLayout {

    private NativeAdBanner self;
    private Context context;
    private boolean filled;
    private AdListener2 listener;

    public NativeAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    /**
     * Runs from onFinishInflate, so the banner starts GONE whatever visibility the layout
     * declares.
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
