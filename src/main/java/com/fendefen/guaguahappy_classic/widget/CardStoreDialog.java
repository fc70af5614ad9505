package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import card.CardRegistry;

/**
 * Buys scratch cards with coins. The count is picked with minus and plus from the bet codes that
 * GameUtils.getBetSymbols gives (smallest, largest, preset); code 8000 + n means n cards.
 */
public class CardStoreDialog extends SlideDialog<CardStoreDialog.CardStoreListener> {
    // The counts of GameUtils.getBetSymbols' ladder, in ascending order.
    private static final int[] COUNT_CODES = {8001, 8002, 8003, 8005, 8010, 8015, 8020, 8030};

    private TextView titleText;
    private ImageView cardImage;
    private TextView ownedText;
    private TextView countText;
    private TextView costText;
    private int cardId;
    private int price;
    private int minCode;
    private int maxCode;
    private int selectedCode;

    public CardStoreDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.card_store_dialog);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        cardImage = (ImageView) findViewById(R.id.card_image);
        ownedText = (TextView) findViewById(R.id.id_owned_text);
        countText = (TextView) findViewById(R.id.id_count_text);
        costText = (TextView) findViewById(R.id.id_cost_text);
        findViewById(R.id.id_minus_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        findViewById(R.id.id_plus_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        findViewById(R.id.id_buy_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // Not even one card can be paid for.
                    callBack.onBuy(cardId, selectedCode, GameUtils.getMoney(getContext()) < price);
                }
            }
        });
        findViewById(R.id.id_play_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPlay(GameUtils.getMyCardValue(getContext(), cardId) > 0, cardId);
                }
            }
        });
    }

    public void show(int cardId, int[] betCodes) {
        this.cardId = cardId;
        price = CardRegistry.cardPriceMap().get(cardId);
        minCode = betCodes[0];
        maxCode = betCodes[1];
        selectedCode = Math.max(minCode, Math.min(maxCode, betCodes[2]));
        titleText.setText(CardRegistry.cardNameMap().get(cardId));
        cardImage.setImageResource(CardRegistry.getImageResources().get(cardId));
        refresh();
        slideIn();
    }

    /**
     * Moves to the nearest ladder count in the direction within the codes' range; a preset off the
     * ladder (8007 at price 777) steps to its neighbours.
     */
    private void step(int direction) {
        for (int i = 0; i < COUNT_CODES.length; i++) {
            int code = COUNT_CODES[direction > 0 ? i : COUNT_CODES.length - 1 - i];
            if ((code - selectedCode) * direction > 0 && code >= minCode && code <= maxCode) {
                selectedCode = code;
                break;
            }
        }
        refresh();
    }

    /**
     * Shows the cards owned and the cost of the chosen count.
     */
    public void refresh() {
        int count = selectedCode - 8000;
        ownedText.setText(String.format(FormatStrings.countFormat, GameUtils.getMyCardValue(getContext(), cardId)));
        countText.setText(String.format(FormatStrings.countFormat, count));
        costText.setText(String.format(FormatStrings.moneyFormat, (long) price * count));
    }

    public interface CardStoreListener extends Listener {
        void onBuy(int cardId, int selectedBetCode, boolean isMoneyInsufficient);

        /**
         * isOpenScratchRoom: the player owns a card of this kind to play.
         */
        void onPlay(boolean isOpenScratchRoom, int cardId);
    }
}
