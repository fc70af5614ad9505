/*
 * Container that turns itself GONE right after inflation; unlike the banner and dialog variants,
 * it adds no touch listener. Callers store and read a filled flag and may hand it a listener of an
 * empty interface.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativeAdBubble extends RelativeLayout {

    private NativeAdBubble self;
    private Context context;
    private boolean filled;
    private AdListener2 listener;

    public NativeAdBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Overrides any visibility the layout file sets.
        hide();
    }

    private void hide() {
        self.setVisibility(GONE);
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
