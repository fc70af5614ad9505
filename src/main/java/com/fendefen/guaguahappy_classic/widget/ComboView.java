package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

/**
 * The gamble on the last win: the prize of the card just claimed is staked on one flip, which
 * pays twice the stake or nothing. Hidden until start; it is open while it is VISIBLE.
 */
public class ComboView extends RelativeLayout {
    private TextView messageText;
    private Button playButton;
    private Callback callback;
    private int prize;

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(View.GONE);
        // Consumes every touch, so the card underneath cannot be scratched while it is open.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        messageText = (TextView) findViewById(R.id.id_combo_text);
        playButton = (Button) findViewById(R.id.id_combo_play_btn);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.id_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (callback != null) {
                    callback.onHide(true);
                }
            }
        });
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    /**
     * Opens the offer; nothing is paid until the play button is pressed.
     */
    public void start() {
        messageText.setText(getContext().getString(R.string.combo_message,
                String.format(FormatStrings.prizeFormat, prize)));
        playButton.setEnabled(true);
        setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * The stake is paid first, then a win pays twice the stake; either way the gamble is used up.
     */
    private void play() {
        playButton.setEnabled(false);
        boolean won = GameUtils.random.nextBoolean();
        if (callback != null) {
            callback.onPay(prize);
            if (won) {
                callback.onWin(prize * 2);
            }
            callback.onFinish();
        }
        if (won) {
            messageText.setText(getContext().getString(R.string.combo_win,
                    String.format(FormatStrings.prizeFormat, prize * 2)));
        } else {
            messageText.setText(R.string.combo_lose);
        }
    }

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public interface Callback {
        void onShow();

        void onHide(boolean withAnim);

        void onPay(int cost);

        void onFinish();

        void onWin(int prize);
    }
}
