/*
 * Overlay dialog that shows a title, a message, an OK button with an optional frame-animated
 * "little video" and ad label, and a close button, all inside an animated container. Child views
 * are looked up once in onFinishInflate, so every setter that touches them needs inflation to be
 * complete. show and hide slide the container in and out while the callback hears about showing,
 * hiding and OK taps. The confirmed flag set by show or dismiss is what hide later reports. The
 * little video's AnimationDrawable is started in show and stopped only through dismiss.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

public class MsgDialog extends RelativeLayout {

    /**
     * Same object as this; the anonymous listeners use it to reach the dialog.
     */
    private MsgDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;
    private TextView msgText;

    /**
     * Its background must be an AnimationDrawable, since show and dismiss cast it without a check.
     */
    private View littleVideo;
    private TextView okButtonText;
    private RelativeLayout okButton;

    private Button closeButton;
    private Callback callback;
    /**
     * Value reported to Callback.onHide; written by show and by dismiss.
     */
    private boolean confirmed;
    /**
     * Decides at show whether the little video is visible and animated, and at dismiss whether its
     * drawable is stopped.
     */
    private boolean littleVideoEnabled;
    /**
     * True from the end of show until hide runs; read through isShowing.
     */
    private boolean showing;

    /**
     * Press feedback for the OK button: shrinks to 90% about its centre in 50 ms, and fillAfter
     * keeps it shrunk until zoomOut plays.
     */
    private final Animation zoomIn;

    /**
     * Grows from 90% back to full size on release; it ends at scale 1, so it needs no fillAfter.
     */
    private final Animation zoomOut;
    private View adLabel;

    public MsgDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        zoomIn = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        zoomIn.setDuration(50L);
        zoomIn.setFillAfter(true);
        zoomOut = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        zoomOut.setDuration(50L);

        self = this;
    }

    /**
     * Runs from onFinishInflate, once the layout children exist; every view field is null before
     * then.
     */
    private void bindViews() {
        // prevent click through behavior
        self.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);

        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button goes straight to hide, so confirmed keeps whatever show or the
                // last dismiss set, and the little video drawable is not stopped here.
                hide(true);
            }
        });

        littleVideo = findViewById(R.id.id_little_video);
        okButtonText = (TextView) findViewById(R.id.id_ok_btn_text);

        adLabel = findViewById(R.id.id_ad_label);

        okButton = (RelativeLayout) findViewById(R.id.id_ok_btn);
        // Touch handling replaces a click listener so the OK button can animate on press and fire
        // only when released inside its own area.
        okButton.setOnTouchListener(new OnTouchListener() {

            // The button's frame in parent coordinates, captured on press; event coordinates are
            // relative to the button, so getLeft and getTop are added before testing against it.
            private Rect bounds;
            private boolean inside = true;

            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(zoomIn);
                        inside = true;

                        // Example: a button at left 40, top 300, right 240, bottom 360; a touch at
                        // x 10, y 70 maps to (50, 370), which falls below the bottom edge and so
                        // is outside.
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        okButton.setBackgroundResource(R.drawable.common_btn_press);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Covers a move that arrives without a prior down, so contains is not
                        // called on an unset rect.
                        if (bounds == null)
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                        inside = bounds.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        // Only the release point decides whether the tap counts; moving out and
                        // back in before lifting still fires onOkClick.
                        inside = bounds.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY());

                        if (inside && callback != null) {
                            callback.onOkClick();
                        }

                    // ACTION_UP has no break and falls into this case, so both release and cancel
                    // restore the resting background and play zoomOut.
                    case MotionEvent.ACTION_CANCEL:
                        okButton.setBackgroundResource(R.drawable.common_btn_rest);
                        v.startAnimation(zoomOut);

                    default:
                        break;
                }
                // Returning true keeps the button receiving the move, up and cancel events of the
                // gesture.
                return true;
            }
        });

    }

    /**
     * With animation, the view becomes GONE only when the slide ends, but the callback and the
     * showing flag change at once, so listeners hear onHide while the container is still moving.
     */
    private void hide(boolean withAnim) {
        if (self != null) {
            if (withAnim) {
                Animation slideAnim = AnimationHelper.createSlideAnimation(false, 0, 0,
                        0.15f, -0.02f, 150L);

                slideAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // when animation end, let dialog disappear
                        self.setVisibility(GONE);
                    }
                });
                animContainer.startAnimation(slideAnim);
            } else {
                self.setVisibility(View.GONE);
            }

            if (callback != null) {
                // Passes the confirmed value from the latest show or dismiss call.
                callback.onHide(confirmed, withAnim);
            }
            showing = false;
        }
    }

    /**
     * Records confirmed before hiding so onHide reports it.
     */
    public void dismiss(boolean withAnim, boolean confirmed) {
        if (littleVideoEnabled) {
            final AnimationDrawable drawable = (AnimationDrawable) littleVideo.getBackground();
            // Stopping the drawable is posted to the view's message queue rather than called
            // inline; the runnable then removes itself from that queue.
            littleVideo.post(new Runnable() {

                @Override
                public void run() {
                    drawable.stop();
                    littleVideo.removeCallbacks(this);
                }
            });
        }
        this.confirmed = confirmed;
        hide(withAnim);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only stores the flag; the visibility change and the drawable start wait for the next show.
     */
    public void setIsShowLittleVideo(boolean isShow) {
        this.littleVideoEnabled = isShow;
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    /**
     * Passing null leaves the title with empty text.
     */
    public void clearTitle() {
        titleText.setText(null);
    }

    public void setMsgRes(int resId) {
        msgText.setText(resId);
    }

    /**
     * Same as the int overload but takes a ready string instead of a resource id.
     */
    public void setMsgRes(String msg) {
        msgText.setText(msg);
    }

    /**
     * Null-guarded, so unlike the other setters it does nothing before inflation completes.
     */
    public void setOkBtnVisibility(boolean visible) {
        if (okButton != null)
            okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void centerMsgText() {
        msgText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void hideCloseBtn() {
        closeButton.setVisibility(GONE);
    }

    public void showCloseBtn() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * Unlike setIsShowLittleVideo, this applies the visibility at once; the drawable still starts
     * only in show.
     */
    public void setOkBtnTextAndVideo(int textId, boolean isShowLittleVideo) {
        okButtonText.setText(textId);
        littleVideoEnabled = isShowLittleVideo;
        littleVideo.setVisibility(littleVideoEnabled ? VISIBLE : GONE);
    }

    /**
     * Same layout as setLocationBottom but pins the container to the top of the dialog.
     */
    private void setLocationTop(int height) {
        animContainer.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.setMargins((int) this.getResources().getDimension(R.dimen.scale_5dp), 0,
                (int) this.getResources().getDimension(R.dimen.scale_5dp), 0);
        animContainer.setLayoutParams(layoutParams);
    }

    /**
     * height becomes the container height in pixels. New params replace the old ones, so any
     * earlier alignment rule is dropped. Side margins are scale_5dp truncated to whole pixels.
     */
    public void setLocationBottom(int height) {
        animContainer.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins((int) this.getResources().getDimension(R.dimen.scale_5dp), 0,
                (int) this.getResources().getDimension(R.dimen.scale_5dp), 0);
        animContainer.setLayoutParams(layoutParams);
    }

    /**
     * Same as setLocationBottom but centres the container both ways.
     */
    public void setLocationCenter(int height) {
        animContainer.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                height);
        layoutParams.addRule(CENTER_IN_PARENT);
        layoutParams.setMargins((int) this.getResources().getDimension(R.dimen.scale_5dp), 0,
                (int) this.getResources().getDimension(R.dimen.scale_5dp), 0);
        animContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows without the ad label.
     */
    public void showDefault(boolean confirmed) {
        show(confirmed, false);
    }

    /**
     * The callback's onShow runs before the dialog turns visible; the slide-in then plays on the
     * container, not on the whole overlay.
     */
    public void show(boolean confirmed, boolean showAdLabel) {
        if (self != null) {
            if (callback != null) {
                callback.onShow();
            }
            self.setVisibility(View.VISIBLE);

            Animation slideAnim =
                    AnimationHelper.createSlideAnimation(true, 0, 0, 0.2f, 0, 150L);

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
            animContainer.startAnimation(slideAnim);
        }
        // The little video and ad label settings are applied on every show, so changes made while
        // the dialog is showing take effect the next time.
        littleVideo.setVisibility(littleVideoEnabled ? VISIBLE : GONE);
        if (littleVideoEnabled) {
            final AnimationDrawable drawable = (AnimationDrawable) littleVideo.getBackground();
            // Starting the drawable is posted to the view's queue rather than called inline.
            littleVideo.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        }

        adLabel.setVisibility(showAdLabel ? VISIBLE : GONE);
        // Stored so that a later hide from the close button reports the same value.
        this.confirmed = confirmed;
        showing = true;
    }

    public interface Callback {
        public void onShow();

        public void onHide(boolean confirmed, boolean withAnim);

        public void onOkClick();
    }

    /**
     * Views are bound here because the children of an inflated layout can only be found after
     * inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }
}
