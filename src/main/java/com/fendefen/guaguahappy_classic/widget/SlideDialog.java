package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

/**
 * Base of the lobby's overlay dialogs: it inflates its layout into itself, starts hidden, swallows
 * touches while shown, and slides its id_dialog_anim_container in and out, telling its listener
 * of each. The close button (id_dialog_close_btn) dismisses with animation.
 */
public abstract class SlideDialog<L extends SlideDialog.Listener> extends RelativeLayout {
    protected RelativeLayout animContainer;
    protected L callBack;
    private boolean showing;

    public SlideDialog(Context context, AttributeSet attrs, int layoutRes) {
        super(context, attrs);
        inflate(context, layoutRes, this);
        setVisibility(GONE);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public boolean isShowing() {
        return showing;
    }

    protected void slideIn() {
        if (callBack != null) {
            callBack.onShow();
        }
        setVisibility(VISIBLE);
        animContainer.startAnimation(AnimationHelper.createSlideAnimation(true, 0, 0, 0.2f, 0, 150L));
        showing = true;
    }

    /**
     * The listener hears of every hide, at once; with animation the view stays up until the slide
     * ends.
     */
    public void dismiss(boolean withAnim) {
        showing = false;
        if (callBack != null) {
            callBack.onClose(withAnim);
        }
        if (withAnim) {
            animContainer.startAnimation(AnimationHelper.createSlideAnimation(false, 0, 0, 0.15f, -0.02f, 150L));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showing) {
                        setVisibility(GONE);
                    }
                }
            }, 150L);
        } else {
            setVisibility(GONE);
        }
    }

    public void setCallBack(L callBack) {
        this.callBack = callBack;
    }

    public interface Listener {
        void onShow();

        void onClose(boolean withAnim);
    }
}
