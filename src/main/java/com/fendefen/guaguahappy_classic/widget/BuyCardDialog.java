/*
 * Purchase popup for a scratch card. The user picks a piece count on a wheel, sees the running
 * total and presses buy, which checks the choice against the stored balance and reports one of
 * three outcomes through BuyCardCallback. The wheel's adapter is filled from two resource arrays
 * in initViews, and a change listener keeps the total-price text in step with the wheel. The
 * dialog is GONE after inflation, and hide reports onClosed before it hides, with or without a
 * slide.
 */
package com.fendefen.guaguahappy_classic.widget;

import wheel.WheelChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapters.PieceAdapter;

import com.fendefen.guaguahappy_classic.R;
import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.widget.wheel.WheelView;

import app.scratch.GameUtils;

public class BuyCardDialog extends RelativeLayout {
    private Context context;
    private RelativeLayout animContainer;
    private TextView titleText;
    private Button closeBtn;
    private WheelView pieceWheel;
    private Button buyBtn;
    private Button prizeRecordBtn;
    private int cardId;
    private int unitPrice;
    private ImageView cardImage;
    private TextView ticketInfo;
    private TextView totalPrice;
    private ScrollView ticketInfoScroll;
    /**
     * Every notification checks this for null, so the dialog works without a callback.
     */
    private BuyCardCallback callBack;
    private BuyCardDialog root;
    private PieceAdapter pieceAdapter;
    private int ticketType;
    private boolean shown;

    public BuyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.root = this;
    }

    public interface BuyCardCallback {

        void onPrizeRecordClick(int cardId, int ticketType);

        void onClosed(boolean needAnim);

        void onBuy(int cardId, int totalPrice, int cardNum);

        void onNoPieceSelected();

        void onInsufficientFunds();
    }

    /**
     * The wheel's current item index is the piece count, so item 0 means none chosen; the checks
     * run in the order empty, funds, buy. Example: unitPrice 20 and item 3 give a total of 60;
     * with balance 50 onInsufficientFunds fires, and with balance 60 onBuy(cardId, 60, 3) fires,
     * since only a total above the balance is refused.
     */
    private void buy() {
        long balance = GameUtils.getMoney(this.context);
        int pieceNum = this.pieceWheel.getCurrentItem();
        int total = pieceNum * this.unitPrice;
        if (pieceNum == 0) {
            if (callBack != null) {
                callBack.onNoPieceSelected();
            }
        } else if (total > balance) {
            if (callBack != null) {
                callBack.onInsufficientFunds();
            }
        } else {
            if (callBack != null) {
                callBack.onBuy(this.cardId, total, pieceNum);
            }
        }
    }

    private void initViews() {
        // Hidden as soon as inflation finishes, so the caller has to make it visible to show it.
        this.root.setVisibility(View.GONE);
        // Consumes every touch on the overlay so nothing behind it reacts while it is open.
        this.root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.animContainer = (RelativeLayout) this.findViewById(R.id.id_dialog_anim_container);
        this.titleText = (TextView) this.findViewById(R.id.id_dialog_title_text);
        this.closeBtn = (Button) this.findViewById(R.id.id_dialog_close_btn);
        this.closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        this.cardImage = (ImageView) this.findViewById(R.id.select_card_image);
        this.ticketInfo = (TextView) this.findViewById(R.id.ticket_info);
        this.totalPrice = (TextView) this.findViewById(R.id.id_ticket_total_price);
        this.ticketInfoScroll = (ScrollView) this.findViewById(R.id.ticket_info_scrollview);

        this.pieceWheel = (WheelView) this.findViewById(R.id.id_wheel_ticket_piece);

        WheelChangeListener listener = new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pieceNum = pieceWheel.getCurrentItem();
                if (pieceNum != 0) {
                    totalPrice.setText(context.getString(R.string.card_num_price, pieceNum, pieceNum * unitPrice));
                } else {
                    totalPrice.setText("");
                }
            }
        };

        this.pieceAdapter = new PieceAdapter(context);
        // Labels and piece numbers come from two parallel resource arrays that are handed to the
        // adapter together.
        this.pieceAdapter.setItems(getResources().getStringArray(R.array.select_ticket_piece),
                getResources().getIntArray(R.array.select_ticket_piece_number));
        this.pieceWheel.setViewAdapter(this.pieceAdapter);
        this.pieceWheel.addChangingListener(listener);

        this.buyBtn = (Button)this.findViewById(R.id.id_dialog_buy_btn);
        this.buyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        this.prizeRecordBtn = (Button)this.findViewById(R.id.id_dialog_prize_record_btn);
        this.prizeRecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPrizeRecordClick(cardId, ticketType);
                }
            }
        });
    }

    /**
     * onClosed is reported before any animation runs, with withAnim passed as needAnim. With
     * animation, the container slides out over 150 and the root goes GONE at the end; without it,
     * the root goes GONE at once.
     */
    public void hide(boolean withAnim) {
        if (this.root != null) {
            this.shown = false;
            if (this.callBack != null) {
                this.callBack.onClosed(withAnim);
            }

            if (withAnim) {
                Animation anim = AnimationHelper.createSlideAnimation(
                        false, 0.0f, 0.0f, 0.15f, -0.02f, 150);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        root.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                this.animContainer.startAnimation(anim);
            } else {
                this.root.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Children exist only after inflation, so the view lookups in initViews wait for this
     * callback.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    public void setCallBack(BuyCardCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Needs initViews to have run, since titleText is looked up there; calling this before
     * inflation finishes fails on a null field.
     */
    public void setTitleRes(int resId) {
        this.titleText.setText(resId);
    }
}
