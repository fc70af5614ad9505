/*
 * Shop tile that shrinks while pressed and reports a click only when the finger lifts inside it,
 * passing its goodId and whether it is the video option. setIsVideoOption switches between showing
 * a price and showing a video icon with an ad label, and starts the icon's frame animation the
 * first time. applyBackground chooses the resting background and whether a touch swaps in the
 * pressed drawable.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

public class BuyItem extends RelativeLayout {
    public View root;
    public TextView valueText;
    public RelativeLayout priceContainer;
    public TextView priceText;
    public View priceCoin;
    public View videoView;
    public View adLabel;
    private boolean videoOption;
    public int goodId;
    private BuyItemCallback callBack;
    /**
     * Scales to 88% around the centre; fillAfter, set in the constructor, holds the smaller size
     * until restoreAnim replaces it on release.
     */
    private final Animation shrinkAnim = new ScaleAnimation(1.0f, 0.88f, 1.0f, 0.88f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    private final Animation restoreAnim = new ScaleAnimation(0.88f, 1.0f, 0.88f, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Guards the video icon's frame animation so it starts at most once, however often the video
     * option is set.
     */
    private boolean animationStarted;
    private boolean pressable;
    private int normalBg;
    private int fallbackBg;
    private int pressedBg;

    public BuyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shrinkAnim.setDuration(50);
        this.shrinkAnim.setFillAfter(true);
        this.restoreAnim.setDuration(50);
    }

    private void initViews() {
        this.root = this;

        this.valueText = (TextView) this.findViewById(R.id.id_good_value);
        this.priceContainer = (RelativeLayout) this.root.findViewById(R.id.id_goods_price_container);
        this.priceText = (TextView) this.root.findViewById(R.id.id_good_price_value);
        this.priceCoin = this.root.findViewById(R.id.id_good_price_coin);
        this.videoView = this.root.findViewById(R.id.id_little_video);
        this.adLabel = this.root.findViewById(R.id.id_ad_label);

        // mRect holds the tile's bounds in parent coordinates, taken on ACTION_DOWN, and touch
        // points are shifted by the tile's left and top into the same space. Example: left 100,
        // right 300 and event x 250 give 350, which is outside, so isIn turns false and lifting
        // there sends no click.
        this.setOnTouchListener(new OnTouchListener() {
            private Rect mRect;
            boolean isIn = true;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.startAnimation(shrinkAnim);
                        if (pressable) {
                            setPressedState(true);
                        }
                        isIn = true;
                        mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Rebuilds the bounds if a move arrives without a preceding down.
                        if (mRect == null) {
                            mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        isIn = mRect.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY());
                        return true;
                    }
                    // No break: after the click check, up falls through to the cancel case, so the
                    // tile is restored and unpressed either way.
                    case MotionEvent.ACTION_UP: {
                        if (isIn && callBack != null) {
                            callBack.onItemClick(goodId, videoOption);
                        }
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.startAnimation(restoreAnim);
                        if (pressable) {
                            setPressedState(false);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Returning true claims the whole gesture, so the later move, up and cancel events
                // keep arriving here.
                return true;
            }
        });
    }

    public interface BuyItemCallback {
        void onItemClick(int good, boolean isVideo);
    }

    /**
     * With pressable false the fallback drawable is shown and touches never swap backgrounds; with
     * true the normal drawable rests and the pressed one shows during a touch.
     */
    public void applyBackground(boolean pressable, int normalBg, int fallbackBg, int pressedBg) {
        this.pressable = pressable;
        this.normalBg = normalBg;
        this.fallbackBg = fallbackBg;
        this.pressedBg = pressedBg;
        this.root.setBackgroundResource(pressable ? normalBg : fallbackBg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    public void setIsVideoOption(boolean isVideoOption) {
        this.videoOption = isVideoOption;
        if (isVideoOption) {
            this.videoView.setVisibility(View.VISIBLE);
            this.adLabel.setVisibility(View.VISIBLE);
            this.priceContainer.setVisibility(View.GONE);
            if (!this.animationStarted) {
                this.animationStarted = true;
                // The video view's background must be an AnimationDrawable; start is posted so it
                // runs on a later turn of the view's message queue.
                final AnimationDrawable anim = (AnimationDrawable)this.videoView.getBackground();
                this.videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        } else {
            this.videoView.setVisibility(View.GONE);
            this.adLabel.setVisibility(View.GONE);
            this.priceContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setCallBack(BuyItemCallback callBack) {
        this.callBack = callBack;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public void setIsGoodPriceCoinVisible(boolean visible) {
        this.priceCoin.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The touch listener calls this only when pressable is true; both resource ids come from
     * applyBackground.
     */
    public void setPressedState(boolean isPressed) {
        root.setBackgroundResource(isPressed ? pressedBg : normalBg);
    }
}
