/*
 * Overlay for a card view with a fixed title and a close button; it is hidden as soon as it is
 * inflated and consumes every touch while visible. hide clears the showing flag and notifies the
 * callback before any slide-out starts. It then makes the overlay GONE either at once or when the
 * container's slide animation ends. setTitle can replace the title set from resources.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

public class MyCardDialog extends RelativeLayout {

    private MyCardDialog self;
    private RelativeLayout animContainer;
    private TextView titleText;

    private Button closeButton;
    private Callback callback;
    private boolean showing;

    public MyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        self = this;
    }

    /**
     * Called from onFinishInflate, after the layout's children exist; the overlay starts GONE
     * whatever the layout declares.
     */
    private void bindViews() {
        self.setVisibility(GONE);
        // prevent click through behavior
        self.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        // Default title from resources; setTitle overrides it.
        titleText.setText(R.string.action_bar_center_item_mycard);

        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide(true);
            }
        });

    }

    /**
     * Unlike MsgDialog.hide, showing is cleared first and the callback is told before the
     * animation starts.
     */
    public void hide(boolean withAnim) {
        if (self != null) {
            showing = false;
            if (callback != null) {
                callback.onClose(withAnim);
            }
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
        }
    }

    public interface Callback {
        /**
         * hasAnimation carries the withAnim argument given to hide.
         */
        public void onClose(boolean hasAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
