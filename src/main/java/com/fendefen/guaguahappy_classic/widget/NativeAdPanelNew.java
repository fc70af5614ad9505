/*
 * Panel that starts hidden and slides itself in and out, tracking whether it is showing and
 * whether it has been filled. show notifies the callback, makes the panel visible and plays a
 * slide-in on the panel itself. hide notifies the callback first, then hides the panel either at
 * once or after a slide-out ends. The showing flag flips as soon as either method runs, not when
 * the animation finishes, and all touches on the panel are consumed.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.fendefen.guaguahappy_classic.AnimationHelper;

public class NativeAdPanelNew extends RelativeLayout {

    private NativeAdPanelNew self;
    private Callback callback;
    private boolean showing;
    private boolean filled;

    public NativeAdPanelNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    private void initHidden() {
        self.setVisibility(GONE);
        // prevent click through behavior
        self.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Callback.close fires before the animation, so listeners act while the panel is still on
     * screen. The slide offsets are the negations of those in MsgDialog.hide.
     */
    public void hide(boolean withAnim) {
        if (self != null) {
            if (callback != null) {
                callback.close();
            }

            if (withAnim) {
                Animation slideAnim = AnimationHelper.createSlideAnimation(false, 0, 0, -0.15f, 0.02f,
                        150L);

                slideAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // when animation end, let panel disappear
                        self.setVisibility(GONE);
                    }
                });

                // The animation runs on the panel itself, since it has no inner container.
                self.startAnimation(slideAnim);
            } else {
                self.setVisibility(View.GONE);
            }
        }
        // Set outside the null check, so it is cleared whichever path was taken.
        showing = false;
    }

    /**
     * The callback's onShow runs before the panel turns visible.
     */
    public void show() {
        if (self != null) {
            if (callback != null) {
                callback.onShow();
            }
            self.setVisibility(View.VISIBLE);

            Animation slideAnim =
                    AnimationHelper.createSlideAnimation(true, 0, 0, -0.2f, 0, 150L);

            slideAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });

            self.startAnimation(slideAnim);
        }
        // Set true immediately, while the slide-in is still playing.
        showing = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHidden();
    }

    public interface Callback {
        public void onShow();

        public void close();
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean getIsFillAD() {
        return filled;
    }

    public void setCallBack(Callback cb) {
        this.callback = cb;
    }

    public void setIsFillAD(boolean isFilled) {
        this.filled = isFilled;
    }

}
