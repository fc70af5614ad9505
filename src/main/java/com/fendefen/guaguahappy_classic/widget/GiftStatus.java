/*
 * Pressable status button: on press it shrinks to 85% around its center, and on release or cancel
 * it scales back. A finger lifted inside its bounds triggers onEnabledClick or onDisabledClick,
 * depending on the enabled flag. setEnable switches between two states: an animated background
 * with the countdown text hidden, and a static disabled background with the text shown. setupViews
 * runs from onFinishInflate, so setEnable and the timer text methods expect inflation to have
 * finished.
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.fendefen.guaguahappy_classic.R;

public class GiftStatus extends RelativeLayout {
    private TextView timerText;

    private ClickListener callBack;
    // 是否可用
    private boolean enabled = false;

    public GiftStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViews() {
        // 倒计时文本
        timerText = (TextView) this.findViewById(R.id.id_countdown_timer);
        // 按下和抬起的缩放动画
        final Animation pressAnimation = new ScaleAnimation(
                1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pressAnimation.setDuration(50);
        // Keeps the shrunken scale after the 50 ms run, so the button stays pressed until the
        // release animation replaces it.
        pressAnimation.setFillAfter(true);

        final Animation releaseAnimation = new ScaleAnimation(
                0.85f, 1.0f, 0.85f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // There is no fill-after here, so once the animation ends the view is drawn at normal
        // scale.
        releaseAnimation.setDuration(50);


        this.setOnTouchListener(new View.OnTouchListener() {
            // The view's bounds in parent coordinates, captured again on each ACTION_DOWN.
            private Rect viewRect;
            private boolean isUpInside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressAnimation);
                        // 按住的时候，还是在里面
                        isUpInside = true;
                        // 记录下位置。
                        viewRect = new Rect(v.getLeft(), v.getTop(),
                                v.getRight(), v.getBottom());
                        break;
                    // Event coordinates are relative to the view, so left and top are added to
                    // compare them with viewRect; with left 100 and top 200, a touch at (-10, 30)
                    // maps to (90, 230), which is outside a rect starting at x 100.
                    case MotionEvent.ACTION_MOVE:
                        // 移动的时候，记录下是不是还在里面，只在抬起来的时候处理
                        isUpInside = viewRect.contains(
                                v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        v.startAnimation(releaseAnimation);
                        // 只在抬起来的时候回调
                        if (isUpInside && callBack != null) {
                            // Runs at most once per gesture, only if the last move ended inside
                            // the bounds; the enabled flag picks which listener method is called.
                            if (enabled) {
                                callBack.onEnabledClick();
                            } else {
                                callBack.onDisabledClick();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture restores the scale but never calls back.
                        v.startAnimation(releaseAnimation);
                        break;
                }
                // Consuming every event, DOWN included, is what keeps the later MOVE and UP events
                // coming to this view.
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }


    public void setEnable(boolean isEnable) {
        enabled = isEnable;
        if (enabled) {
            // 隐藏
            timerText.setVisibility(View.GONE);
            // 加载可用状态的动画背景
            final AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.spin_anim);
            // The drawable is set first and started 500 ms later through postDelayed, so the first
            // frame shows for that long before it animates.
            this.setBackground(animationDrawable);
            // 中间延迟一个时间，执行动画
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Runnable holds this drawable, so it starts the drawable that was set,
                    // even if the background has changed since.
                    animationDrawable.start();
                }
            }, 500);
        } else { // 设置不可用图片
            // 然后把文字显示出来
            timerText.setVisibility(View.VISIBLE);
            // 换成不可用背景
            this.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.spin_disable_rest, null));
        }
    }

    public TextView getTimerText() {
        return timerText;
    }

    public void setCallBack(ClickListener callBack) {
        this.callBack = callBack;
    }

    // 设置倒计时文字
    public void setTimerText(String timerString) {
        timerText.setText(timerString);
    }

    public interface ClickListener {
        void onDisabledClick();

        void onEnabledClick();
    }
}
