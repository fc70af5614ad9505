/*
 * Shows a daily login bonus panel as an overlay on top of other views. It inflates its layout into
 * itself, starts hidden, and takes every touch so nothing behind it reacts. show() notifies the
 * callback, makes the overlay visible, fills the title and bonus view, and slides the panel in.
 * hide() notifies the callback and hides the overlay either at once or when a slide-out ends. The
 * action button gives press feedback and plays a sound on release, and the close button runs an
 * animated hide.
 */
package app.ui.loginbonus;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;
import app.scratch.GameUtils;
import app.scratch2.SoundSettings;
import com.fendefen.guaguahappy_classic.widget.LoginBonusView;

public class LoginBonusDialog extends RelativeLayout {
    private Context context;
    private RelativeLayout animContainer;
    private LoginBonusView loginBonusView;
    private Button actionButton, closeButton;
    private TextView titleView;
    private int soundId;
    private LoginBonusDialog root;
    private LoginBonusCallback callBack;

    /**
     * A 90% scale about the view's center, paired with growAnimation; the constructor gives both a
     * 50 ms duration and makes this one hold its end state.
     */
    private final Animation shrinkAnimation = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation growAnimation = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public interface LoginBonusCallback {
        /**
         * if the dialog is shown
         * fire this and do something
         */
        void onShow();

        /**
         * if the dialog is hidden
         * fire this and do something
         * @param animated defines if animation is played
         */
        void onHide(boolean animated);

        /**
         * return whether click sound is allowed
         */
        boolean canPlaySound();
    }

    public LoginBonusDialog(Context context) {
        super(context);
        initView(context);

        shrinkAnimation.setDuration(50);
        shrinkAnimation.setFillAfter(true);

        growAnimation.setDuration(50);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated views as children of the dialog, so the
        // findViewById calls below find them.
        View v = inflate(getContext(), R.layout.login_bonus_dialog, this);
        root = this;
        this.setVisibility(View.GONE);
        // swallow touches so they do not reach views behind the dialog
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        // Loaded once per dialog and played by the action button's release handling.
        soundId = GameUtils.loadSound(context, R.raw.win_big);
        // fillAfter keeps the button at 90% while pressed, and releaseAnimation starts from that
        // same 0.9 scale, so the button grows back without a jump.
        Animation pressAnimation = new ScaleAnimation(1.f, 0.9f, 1.f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pressAnimation.setDuration(50);
        pressAnimation.setFillAfter(true);
        Animation releaseAnimation = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setDuration(50);

        loginBonusView = (LoginBonusView) findViewById(R.id.id_login_bonus_view);
        titleView = (TextView) findViewById(R.id.id_title);
        actionButton = ((Button) findViewById(R.id.id_action_btn));
        actionButton.setOnTouchListener(new OnTouchListener() {

            // Button bounds in parent coordinates from the latest press, and whether the finger is
            // still over them.
            private Rect pressRect;
            private boolean pressInside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressAnimation);
                        pressInside = true;
                        pressRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        actionButton.setBackgroundResource(R.drawable.common_btn_press);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A MOVE that arrives without an earlier DOWN builds the bounds on the
                        // spot.
                        if (pressRect == null) {
                            pressRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        // Event coordinates are relative to the button, so adding getLeft/getTop
                        // converts them to parent coordinates. For a button with bounds
                        // (100,200,400,280), a touch at x=50, y=90 maps to (150,290), which is
                        // outside because bottom is exclusive.
                        pressInside = pressRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // only a release (not a cancel) checks the pointer position and may play the sound
                        if (event.getAction() == MotionEvent.ACTION_UP
                                && (pressInside = pressRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))) {
                            // The sound needs a callback that allows it, an existing pool, loaded
                            // sounds and the global sound setting; it plays at 0.4 volume,
                            // priority 1, no loop, normal rate.
                            if (callBack != null && callBack.canPlaySound() && (GameUtils.soundPool != null) && (GameUtils.soundLoaded && SoundSettings.soundEnabled)) {
                                GameUtils.soundPool.play(soundId, 0.4f, 0.4f, 1, 0, 1.0f);
                            }
                        }

                        // Both UP and CANCEL restore the resting background and scale.
                        actionButton.setBackgroundResource(R.drawable.common_btn_rest);
                        v.startAnimation(releaseAnimation);
                        break;
                }
                // Returning true consumes every touch, so the button's own click handling never
                // runs; the callback's canPlaySound, the sound and visuals here are its only effects.
                return true;
            }
        });

        closeButton = (Button) v.findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
    }

    /**
     * hide the dialog
     *
     * @param enableAnimation hide dialog with animation
     */
    public void hide(boolean enableAnimation) {
        if (root == null) {
            return;
        }
        // The flag is cleared before onHide runs, so isVisible() already reports false inside the
        // callback.
        visible = false;
        if (callBack != null)
            callBack.onHide(enableAnimation);
        // With animation only the inner container slides out over 150 ms, and the whole dialog
        // stays visible until that animation ends.
        if (enableAnimation) {
            Animation out = AnimationHelper.createSlideAnimation(false, 0, 0,
                    0.15f, -0.02f, 150);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    root.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animContainer.startAnimation(out);
        } else {
            root.setVisibility(GONE);
        }
    }

    /**
     * display the dialog
     */
    public void show() {
        if (root == null) {
            return;
        }
        // The flag is set before onShow runs, so isVisible() already reports true inside the
        // callback.
        visible = true;
        if (callBack != null)
            callBack.onShow();
        root.setVisibility(VISIBLE);
        // The title is the daily bonus text followed by the login_days text formatted with the day
        // count that GameUtils.getLoginDays returns.
        titleView.setText(getResources().getString(R.string.daily_bonus) + getResources().getString(R.string.login_days, GameUtils.getLoginDays(context, false)));
        loginBonusView.loadLoginBonus(false);
        Animation in = AnimationHelper.createSlideAnimation(true, 0, 0,
                0.2f, 0, 100);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animContainer.startAnimation(in);
    }

    /**
     * Holds the last show/hide request rather than the actual view state: during a 150 ms animated
     * hide it is false while the dialog is still on screen.
     */
    boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public LoginBonusView getLoginBonusView() {
        return loginBonusView;
    }

    /**
     * actionText is a string resource id, which setText(int) looks up.
     */
    public void setActionText(int actionText) {
        actionButton.setText(actionText);
    }

    /**
     * May be null; each call on the callback in this class checks for null first.
     */
    public void setCallBack(LoginBonusCallback callBack) {
        this.callBack = callBack;
    }
}
