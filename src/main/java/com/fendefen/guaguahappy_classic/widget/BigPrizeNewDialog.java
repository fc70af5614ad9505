/*
 * Full-screen prize popup. initViews wires its child views and buttons. showPrize dims the screen
 * and reveals the parts on a staggered timer while the amount counts up, and hide sets everything
 * back to GONE. The save and rate buttons and the close path report out through BigPrizeCallback,
 * which is null-checked at each use. The hidden flag and the count-up animator are the state that
 * showPrize and hide share.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;

public class BigPrizeNewDialog extends RelativeLayout {
    private Context context;
    /**
     * ARGB colours: the mask is black with alpha 0xBF, so the screen behind shows through dimmed
     * while the prize is up; hide swaps in the fully transparent value.
     */
    private final int maskColor = 0xBF000000;
    private final int transparentColor = 0x00000000;
    private BigPrizeNewDialog root;
    private RelativeLayout table;
    private RelativeLayout btnContainer;
    private RelativeLayout ribbon;
    private ImageView coins;
    private ImageView title;
    private TextView level;
    private TextView number;
    private Button closeBtn;
    private Button saveBtn;
    private Button rateBtn;
    private BigPrizeCallback callBack;
    /**
     * Starts true; showPrize clears it and hide sets it, and the count-up end listener branches on
     * it to tell whether the dialog was closed before counting finished.
     */
    private boolean hidden = true;
    /**
     * Assigned only when the delayed table step in showPrize runs, so it stays null until a prize
     * has been shown for 600 ms; hide cancels it when present.
     */
    private ValueAnimator animator;

    public BigPrizeNewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.root = this;
    }

    /**
     * Called from onFinishInflate, once the layout's children exist, so each findViewById here can
     * find its target; showPrize and hide dereference these fields and need this to have run.
     */
    private void initViews() {
        this.root = this;
        // Returning true consumes every touch that reaches the overlay, so taps on the dimmed area
        // neither close the dialog nor reach views behind it.
        this.root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.table = (RelativeLayout)findViewById(R.id.id_big_prize_table);
        this.btnContainer = (RelativeLayout)findViewById(R.id.id_big_prize_btn_container);
        this.ribbon = (RelativeLayout) findViewById(R.id.id_big_prize_ribbon);
        this.coins = (ImageView) findViewById(R.id.id_big_prize_coins);
        this.title = (ImageView) findViewById(R.id.id_big_prize_title);
        this.level = (TextView) findViewById(R.id.id_big_prize_level);
        this.number = (TextView) findViewById(R.id.id_big_prize_number);
        this.closeBtn = (Button) findViewById(R.id.id_close_btn);
        this.closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        this.rateBtn = (Button) findViewById(R.id.id_rate_btn);
        this.rateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRateClick();
                }
            }
        });
        this.saveBtn = (Button) findViewById(R.id.id_save_btn);
        this.saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onSaveClick();
                }
            }
        });
    }

    /**
     * Clears the mask, sets the root and each animated part to GONE, drops their view animations
     * and cancels the count-up, which is the state showPrize starts from. close() is reported
     * whenever a callback is set, whichever value needCallback has.
     */
    public void hide(boolean needCallback) {
        if (null != root) {
            hidden = true;
            if (!needCallback) {
                this.root.setBackgroundColor(transparentColor);
                this.root.setVisibility(View.GONE);
                this.title.setVisibility(View.GONE);
                this.coins.setVisibility(View.GONE);
                this.ribbon.setVisibility(RelativeLayout.GONE);
                this.table.setVisibility(View.GONE);
                this.btnContainer.setVisibility(View.GONE);
                this.ribbon.clearAnimation();
                this.table.clearAnimation();
                this.btnContainer.clearAnimation();

                if (animator != null) {
                    animator.cancel();
                }
            } else {
                this.root.setBackgroundColor(transparentColor);
                this.root.setVisibility(View.GONE);
                this.title.setVisibility(View.GONE);
                this.coins.setVisibility(View.GONE);
                this.ribbon.setVisibility(RelativeLayout.GONE);
                this.table.setVisibility(View.GONE);
                this.btnContainer.setVisibility(View.GONE);
                this.ribbon.clearAnimation();
                this.table.clearAnimation();
                this.btnContainer.clearAnimation();

                if (animator != null) {
                    animator.cancel();
                }
            }

            if (callBack != null) {
                callBack.close();
            }
        }
    }

    /**
     * Shows the root at once, then each part on its own delay counted from this call: title at 0
     * ms, ribbon fade at 300, coins at 330, table fade plus count-up at 600, buttons fade at 1000,
     * each fade lasting 300 ms.
     */
    public void showPrize(int type, final int value) {
        if (null != root) {
            hidden = false;
            this.root.setBackgroundColor(this.maskColor);
            this.root.setVisibility(View.VISIBLE);

            // Types 1 to 5 pick a prize-level title; any other type keeps this first-prize
            // default.
            int levelId = R.string.dialog_first_prize_title;
            switch (type) {
                case 1:
                    levelId = R.string.dialog_first_prize_title;
                    break;
                case 2:
                    levelId = R.string.dialog_second_prize_title;
                    break;
                case 3:
                    levelId = R.string.dialog_third_prize_title;
                    break;
                case 4:
                    levelId = R.string.dialog_fourth_prize_title;
                    break;
                case 5:
                    levelId = R.string.dialog_fifth_prize_title;
                    break;
            }

            this.level.setText(levelId);
            // One millisecond per 100 units before clamping: value 50000 gives 500, raised to 1000
            // ms; 300000 gives 3000, used as is; 2000000 gives 20000, cut to 10000 ms.
            final int countUpMillis = value / 100;
            // The final amount is written immediately, so the number reads correctly before the
            // count-up begins at 600 ms.
            this.number.setText(String.format(FormatStrings.numberFormat, value));

            // A post with 0 delay still defers start() to a later turn of the main thread's
            // message queue, after the drawable is set.
            final AnimationDrawable titleAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.big_win_anim);
            title.setImageDrawable(titleAnimationDrawable);
            title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    title.setVisibility(View.VISIBLE);
                    titleAnimationDrawable.start();
                }
            }, 0);

            final AnimationDrawable coinsAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.big_win_coin_anim);
            coins.setImageDrawable(coinsAnimationDrawable);
            coins.postDelayed(new Runnable() {
                @Override
                public void run() {
                    coins.setVisibility(View.VISIBLE);
                    coinsAnimationDrawable.start();
                }
            }, 330);

            this.ribbon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation a = new AlphaAnimation(0.0f, 1.0f);
                    a.setDuration(300);
                    ribbon.setVisibility(View.VISIBLE);
                    ribbon.startAnimation(a);
                }
            }, 300);

            // The count-up animator is created only inside this step, so a hide before 600 ms
            // finds animator null or still holding an earlier show's instance.
            this.table.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation a = new AlphaAnimation(0.0f, 1.0f);
                    a.setDuration(300);
                    table.setVisibility(View.VISIBLE);
                    table.startAnimation(a);

                    // count-up duration is clamped to 1000..10000
                    animator = AnimationHelper.createCountUpAnimator(number,
                            0L, value,
                            countUpMillis > 10000 ? 10000L:(countUpMillis < 1000 ? 1000 : countUpMillis),
                            new AnimationHelper.AnimationEndListener() {
                                @Override
                                public void onFinished() {
                                    if (hidden) {
                                    } else {
                                    }
                                }
                            });
                }
            }, 600);

            this.btnContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation a = new AlphaAnimation(0.0f, 1.0f);
                    a.setDuration(300);
                    btnContainer.setVisibility(View.VISIBLE);
                    btnContainer.startAnimation(a);
                }
            }, 1000);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    public void setCallBack(BigPrizeCallback callBack) {
        this.callBack = callBack;
    }

    public interface BigPrizeCallback {
        void onSaveClick();
        void onRateClick();
        void close();
    }
}
