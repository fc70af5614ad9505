/*
 * Overlay view that shows a timed special offer. show starts a countdown on the time text, makes
 * the overlay and buy button visible, fills in the price and fades the content in, while dismiss
 * hides it again. Child views are looked up once after inflation, so show and dismiss work only on
 * an inflated instance. Buy and close clicks and the show and close events all go to a single
 * listener set with setCallBack. offerShowing records whether show or dismiss ran last.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

import pricing.PriceConfig;

public class SpecialOfferDialog extends RelativeLayout {
    private TextView timeText;
    private TextView priceText;
    private RelativeLayout container;
    private Button buyButton;
    private Button closeButton;
    /**
     * Receives the show, buy, close-click and close events; every call site checks for null, so
     * the dialog also works without a listener.
     */
    private SpecialOfferListener callback;
    /**
     * Points at this instance; initViews assigns it again, and show and dismiss act through it.
     */
    private SpecialOfferDialog dialog = SpecialOfferDialog.this;
    private Context context;
    /**
     * Holds the running countdown so the next startCountdown can cancel it before creating a new
     * one.
     */
    private ValueAnimator countdownAnimator;

    /**
     * True from show until dismiss; read through isOfferShowing.
     */
    private boolean offerShowing;

    public SpecialOfferDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * ValueAnimator is an API 11 class, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startCountdown(long millis) {
        // Cancelling first keeps a repeated show from leaving an older animator updating the same
        // text.
        cancelCountdown();
        // Integer division drops the sub-second part, so 90500 ms gives 90 seconds, and that same
        // value is also passed as numause.
        long seconds = millis / 1000;
        int numause = (int) (seconds);
        countdownAnimator = AnimationHelper.createCountDownAnimator(timeText, seconds, numause, millis, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onFinished() {
                // When the animator reports it has finished, the buy button disappears and the
                // text switches to the times-up string; show makes the button visible again.
                buyButton.setVisibility(View.GONE);
                timeText.setText(R.string.times_up);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void cancelCountdown() {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
    }

    private void initViews() {
        dialog = this;
        // Consuming every touch on the overlay keeps it from reaching views behind it while the
        // offer is up.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        container = (RelativeLayout) findViewById(R.id.id_special_offer_dialog_container);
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
                        area = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_UP:
                        v.startAnimation(out);
                        if (inside) {
                            if (callback != null) {
                                callback.onBuyClick();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        inside = area.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        timeText = (TextView) findViewById(R.id.id_special_offer_time);
        priceText = (TextView) findViewById(R.id.id_special_offer_price);
        buyButton = (Button) findViewById(R.id.id_buy_btn);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onBuyClick();
            }
        });
        closeButton = (Button) findViewById(R.id.id_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCloseClick();
                // The listener therefore gets onCloseClick first and then close from dismiss.
                dismiss();
            }
        });
    }

    /**
     * Notifies close before hiding; offerShowing is cleared even when dialog is null.
     */
    public void dismiss() {
        if (dialog != null) {
            if (callback != null)
                callback.close();
            dialog.setVisibility(View.GONE);
        }
        offerShowing = false;
    }

    /**
     * Fires onShow first, then restarts the countdown from millis, so each call resets the timer.
     */
    public void show(long millis) {
        if (dialog != null) {
            if (callback != null)
                callback.onShow();
            startCountdown(millis);
            dialog.setVisibility(View.VISIBLE);
            // Undoes the GONE that the countdown's finish handler may have set during an earlier
            // showing.
            buyButton.setVisibility(View.VISIBLE);
            // only_price is used as a format string, with the configured special offer price as
            // its argument.
            priceText.setText(String.format(context.getString(R.string.only_price), PriceConfig.specialOfferPrice));
            // Fades the content container from fully transparent to opaque over 300 ms, while the
            // overlay itself appears at once.
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(300);
            container.startAnimation(aa);
        }
        offerShowing = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can be found only after inflation, so the lookups happen here rather than in
        // the constructor.
        initViews();
    }

    public boolean isOfferShowing() {
        return offerShowing;
    }

    public void setCallBack(SpecialOfferListener callBack) {
        this.callback = callBack;
    }

    /**
     * onShow comes before the offer appears, onBuyClick from the buy button, onCloseClick from the
     * close button, and close from every dismiss.
     */
    public interface SpecialOfferListener {
        public void onShow();

        public void onCloseClick();

        public void onBuyClick();

        public void close();
    }

}
