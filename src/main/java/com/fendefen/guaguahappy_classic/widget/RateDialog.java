/*
 * A slide dialog holding a RatingBar. Each button passes the listener one flag: whether the rating
 * is exactly five stars. Neither button dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

/**
 * Asks for a rating: five stars, a rate button and a feedback button. Both buttons report whether
 * all five stars are given.
 */
public class RateDialog extends SlideDialog<RateDialog.RateListener> {
    private TextView titleText;
    private RatingBar ratingBar;

    public RateDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.rate_dialog);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        ratingBar = (RatingBar) findViewById(R.id.id_rating_bar);
        findViewById(R.id.id_rate_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The float rating is compared exactly with 5f, so 4.5 or any lower rating
                    // reports false.
                    callBack.onRate(ratingBar.getRating() == 5f);
                }
            }
        });
        findViewById(R.id.id_feedback_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onFeedback(ratingBar.getRating() == 5f);
                }
            }
        });
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    /**
     * Only slides in; the rating bar keeps the value it already held.
     */
    public void show() {
        slideIn();
    }

    public interface RateListener extends Listener {
        void onRate(boolean isFiveStars);

        void onFeedback(boolean isFiveStars);
    }
}
