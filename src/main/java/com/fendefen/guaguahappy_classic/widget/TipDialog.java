/*
 * Overlay view that offers three prize options beside an animated image. show loads frame
 * animations for the image and the three option layouts and starts them after a 500 ms delay. It
 * also fills in the three price texts, darkens the background and fades the content in. hide
 * clears the background, hides the view and stops the four animations, so hide assumes show ran
 * first. A shared touch listener shrinks a pressed option and, when the finger is lifted inside
 * it, reports its tag through onPrizeClick.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendefen.guaguahappy_classic.R;

public class TipDialog extends RelativeLayout {
    private RelativeLayout container;
    private RelativeLayout secondPrizeLayout;
    private RelativeLayout jackpotLayout;
    private RelativeLayout thirdPrizeLayout;
    private View waitressImage;

    private Button closeButton;
    private TipDialogListener callback;
    /**
     * Points at this instance; initViews assigns it again, and show and hide act through it.
     */
    private TipDialog dialog = TipDialog.this;
    private Context context;

    /**
     * These four are reloaded from resources on every show.
     */
    private AnimationDrawable waitressAnimation;
    private AnimationDrawable secondPrizeAnimation;
    private AnimationDrawable jackpotAnimation;
    private AnimationDrawable thirdPrizeAnimation;

    private TextView secondPriceText;
    private TextView jackpotPriceText;
    private TextView thirdPriceText;

    /**
     * Starts true because the view is not shown until show runs; isTipShowing returns its
     * negation.
     */
    private boolean hidden = true;


    /**
     * ARGB with alpha 0xbf, a mostly opaque black laid behind the content while the dialog is
     * shown.
     */
    private final int overlayColor = 0xbf000000;
    /**
     * The alpha byte is zero, so this colour is fully transparent.
     */
    private final int clearColor = 0x000000;


    public TipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initViews() {
        dialog = this;
        // Consuming every touch on the overlay keeps it from reaching views behind it.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        container = (RelativeLayout) findViewById(R.id.id_tip_dialog_container);
        secondPrizeLayout = (RelativeLayout) findViewById(R.id.id_second_prize_offer);
        jackpotLayout = (RelativeLayout) findViewById(R.id.id_jackpot_offer);
        thirdPrizeLayout = (RelativeLayout) findViewById(R.id.id_third_prize_offer);


        // A press shrinks the option to 90% around its centre in 35 ms; fillAfter holds that size
        // until the release animation scales it back to full size.
        final Animation in = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(35);
        in.setFillAfter(true);
        final Animation out = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(35);
        OnTouchListener touch = new OnTouchListener() {

            boolean inside = true;
            Rect area;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(in);
                        inside = true;
                        // Bounds in parent coordinates, captured at press time for the move
                        // checks.
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        v.startAnimation(out);
                        if (inside) {
                            if (callback != null) {
                                // All three layouts get an Integer tag below, so this cast holds
                                // and the tag tells which option was released.
                                int type = (Integer) v.getTag();
                                callback.onPrizeClick(type);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the view, so adding its left and top
                        // moves them into the parent coordinates of area; for a view at left 100,
                        // a touch at x 20 tests x 120. Once the finger leaves, inside stays false
                        // unless it moves back, and the release then reports nothing.
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    default:
                        break;
                }
                // Returning true on ACTION_DOWN is what makes the view receive the later move and
                // up events.
                return true;
            }
        };
        // These tags are the values passed to onPrizeClick: 901 for the jackpot layout, 902 for
        // the second and 903 for the third.
        secondPrizeLayout.setTag(902);
        secondPrizeLayout.setOnTouchListener(touch);
        jackpotLayout.setTag(901);
        jackpotLayout.setOnTouchListener(touch);
        thirdPrizeLayout.setTag(903);
        thirdPrizeLayout.setOnTouchListener(touch);

        secondPriceText = (TextView) findViewById(R.id.id_second_prize_offer_price);
        jackpotPriceText = (TextView) findViewById(R.id.id_jackpot_offer_price);
        thirdPriceText = (TextView) findViewById(R.id.id_third_prize_offer_price);

        waitressImage = (View) findViewById(R.id.id_waiteress_image);


        closeButton = (Button) findViewById(R.id.id_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCloseClick();
                // hide also calls close, so the listener sees onCloseClick and then close.
                hide();
            }
        });
    }

    public void hide() {
        if (dialog != null) {
            hidden = true;
            dialog.setBackgroundColor(clearColor);
            dialog.setVisibility(View.GONE);

            waitressAnimation.stop();
            secondPrizeAnimation.stop();
            jackpotAnimation.stop();
            thirdPrizeAnimation.stop();

            // close is sent only after the view is hidden and the animations have stopped.
            if (callback != null)
                callback.close();
        }
    }

    public void show(int waitressImageId, String jackpotPrice, String secondPrizePrice, String thirdPrizePrice) {
        if (dialog != null) {
            // Each resource must be an animation-list drawable, since the result is cast to
            // AnimationDrawable; waitressImageId lets the caller choose the image animation, while
            // the three option animations are fixed.
            waitressAnimation = (AnimationDrawable) ContextCompat.getDrawable(context,
                    waitressImageId);
            secondPrizeAnimation = (AnimationDrawable) ContextCompat
                    .getDrawable(context, R.drawable.tip_second);
            jackpotAnimation = (AnimationDrawable) ContextCompat
                    .getDrawable(context, R.drawable.tip_jackpot);
            thirdPrizeAnimation = (AnimationDrawable) ContextCompat
                    .getDrawable(context, R.drawable.tip_third);

            waitressImage.setBackground(waitressAnimation);
            secondPrizeLayout.setBackground(secondPrizeAnimation);
            jackpotLayout.setBackground(jackpotAnimation);
            thirdPrizeLayout.setBackground(thirdPrizeAnimation);

            // All four animations start 500 ms after being posted, which is 200 ms after the 300
            // ms fade-in of the container ends.
            waitressImage.postDelayed(new Runnable() {

                @Override
                public void run() {
                    waitressAnimation.start();
                }
            }, 500);

            secondPrizeLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    secondPrizeAnimation.start();
                }
            }, 500);

            jackpotLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    jackpotAnimation.start();
                }
            }, 500);

            thirdPrizeLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    thirdPrizeAnimation.start();
                }
            }, 500);


            hidden = false;
            // The dark tint covers the whole view at once, while the fade applies only to the
            // content container.
            dialog.setBackgroundColor(overlayColor);
            dialog.setVisibility(View.VISIBLE);
            jackpotPriceText.setText(jackpotPrice);
            secondPriceText.setText(secondPrizePrice);
            thirdPriceText.setText(thirdPrizePrice);
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(300);
            container.startAnimation(aa);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public boolean isTipShowing() {
        return !hidden;
    }

    public void setCallBack(TipDialogListener callBack) {
        this.callback = callBack;
    }

    /**
     * onPrizeClick carries the tag of the released option, onCloseClick comes from the close
     * button, and close comes from every hide.
     */
    public interface TipDialogListener {

        void onPrizeClick(int type);

        void onCloseClick();

        void close();
    }

}
