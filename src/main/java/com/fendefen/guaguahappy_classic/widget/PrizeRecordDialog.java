package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.List;

import app.scratch.GameUtils;
import app.scratch.ScratchOdds;
import app.scratch2.Prize;
import app.scratch2.PrizeAdapter;

/**
 * A card's prize tiers and which of them the player has won. Once every tier is won, the gift
 * button gives 10 lucky tickets, once per card.
 */
public class PrizeRecordDialog extends SlideDialog<PrizeRecordDialog.PrizeRecordListener> {
    private TextView titleText;
    private View btnContainer;
    private Button giftButton;
    private PrizeAdapter adapter;
    private final List<Prize> prizes = new ArrayList<>();
    private int cardId;
    private boolean allWon;

    public PrizeRecordDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.prize_record_dialog);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        adapter = new PrizeAdapter(context);
        adapter.setPrizes(prizes);
        ((ListView) findViewById(R.id.id_prize_listview)).setAdapter(adapter);
        btnContainer = findViewById(R.id.id_btn_container);
        findViewById(R.id.id_play_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onPlay(cardId);
                }
            }
        });
        giftButton = (Button) findViewById(R.id.id_gift_btn);
        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean canReward = allWon && GameUtils.isNotRedeemed(getContext(), cardId);
                if (canReward) {
                    GameUtils.addRedeemed(getContext(), cardId);
                    GameUtils.addTickets(getContext(), 7771, 10);
                    giftButton.setEnabled(false);
                }
                if (callBack != null) {
                    callBack.onGift(cardId, canReward);
                }
            }
        });
    }

    /**
     * The play button (in id_btn_container) is shown in the lobby, not in the scratch room.
     */
    public void setIsShowBtnContainer(boolean show) {
        btnContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void show(String title, int cardId) {
        this.cardId = cardId;
        titleText.setText(title);
        int[] table = ScratchOdds.getPrizeTable(cardId);
        // The scratch room records the tier won (1 = top prize), see ScratchOdds.findPrizeIndex.
        int[] won = GameUtils.getPrizeRow(getContext(), cardId);
        prizes.clear();
        allWon = table != null;
        for (int i = 0; table != null && i < table.length; i++) {
            boolean isWon = false;
            for (int j = 0; won != null && j < won.length; j++) {
                if (won[j] == i + 1) {
                    isWon = true;
                    break;
                }
            }
            prizes.add(new Prize(getContext().getString(R.string.prize_record_name, i + 1), table[i], isWon));
            allWon = allWon && isWon;
        }
        adapter.notifyDataSetChanged();
        giftButton.setEnabled(GameUtils.isNotRedeemed(getContext(), cardId));
        slideIn();
    }

    public interface PrizeRecordListener extends Listener {
        void onPlay(int cardId);

        /**
         * canReward: every tier is won and the gift was not given yet; the tickets are already
         * added when this is heard.
         */
        void onGift(int cardId, boolean canReward);
    }
}
