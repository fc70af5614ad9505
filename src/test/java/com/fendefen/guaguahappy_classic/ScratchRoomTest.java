/*
 * Drives the room for card id 3 through its play loop: leaving by the Back key with and without a
 * claim, closing after a long absence, changing an unscratched card, and the combo gamble on a
 * win. Every test starts from open() with a card count and a money amount. Each then acts through
 * clicks, key events and the activity controller, and checks the card count, money and saved
 * totals that follow.
 */
package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.fendefen.guaguahappy_classic.cardview.GuaGuaCardBase;

import app.scratch.GameUtils;
import pricing.PriceConfig;

/**
 * The room's play loop around one card: changing it, leaving it, and the gamble on a win.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchRoomTest extends RoomTest {
    private static final int CARD = 3;

    private void back() {
        // Only the down event is sent, then idle(50) lets the room's posted work run before the
        // asserts look at dialogs or finishing.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    @Test
    public void leavingMidCardForfeitsIt() {
        open(CARD, 2, 1000L);
        scratch();
        back();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The negative button keeps the room open and the scratched card still held, so the count
        // stays 2.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(room.isFinishing());
        assertEquals(2, cards(CARD));

        back();
        // Confirming finishes the room and uses up the scratched card with nothing paid: 2 cards
        // become 1 and the money stays 1000.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(room.isFinishing());
        assertEquals(1, cards(CARD));
        assertEquals(1000L, money());
    }

    @Test
    public void leavingAfterAClaimReturnsToTheLobby() {
        open(CARD, 2, 1000L);
        click(R.id.id_claim_btn);
        // A top prize opens the big-prize dialog, which holds the Back key until the player closes it.
        View bigPrize = view(R.id.id_big_prize_new_dialog);
        if (bigPrize.getVisibility() == View.VISIBLE) {
            bigPrize.findViewById(R.id.id_close_btn).performClick();
        }
        back();
        assertTrue(room.isFinishing());
        assertEquals(1000, shadowOf(room).getResultCode());
        assertEquals(1, cards(CARD));
    }

    @Test
    public void aRoomLeftForLongClosesAndCountsItsPlaysOnce() {
        open(CARD, 3, 1000L);
        int played = GameUtils.getTotalTickets(context);
        click(R.id.id_claim_btn);
        nextCard();
        click(R.id.id_claim_btn);
        controller.pause();
        // Moving the last leave time 16 minutes into the past makes resume see a long absence,
        // which finishes the room.
        GuaGuaApplication.lastLeaveTime -= 16 * 60000L;
        controller.resume();
        assertTrue(room.isFinishing());
        // This second pause, after the room has finished, must not count the two claimed plays
        // again: the total rises by exactly 2.
        controller.pause();
        assertEquals(played + 2, GameUtils.getTotalTickets(context));
    }

    @Test
    public void changingTheCardBeforeScratchingGivesANewOne() {
        open(CARD, 2, 1000L);
        // No waitress offer: that one has its own test.
        PriceConfig.ready = false;
        GuaGuaCardBase cardView = view(R.id.giv);
        Object face = cardView.getPrizeBackground();
        click(R.id.id_buy_change_one_btn);
        idle(1000);
        // This is an identity check on the prize background object. The change uses up no card, so
        // the count stays 2 and the button stays enabled.
        assertNotSame(face, cardView.getPrizeBackground());
        assertTrue(view(R.id.id_buy_change_one_btn).isEnabled());
        assertEquals(2, cards(CARD));
    }

    @Test
    public void theComboStakesTheLastWin() {
        // 60 cards leave room for up to 12 claims while looking for a win.
        open(CARD, 60, 1000L);
        assertFalse("no gamble before a win", view(R.id.id_combo_btn).isEnabled());
        int prize = 0;
        for (int i = 0; i < 12; i++) {
            click(R.id.id_claim_btn);
            prize = card().getPrizeValue();
            // The loop stops at the first paid card that did not open the big-prize dialog; a win
            // shown in that dialog is passed over and the next card is dealt.
            if (prize > 0 && view(R.id.id_big_prize_new_dialog).getVisibility() != View.VISIBLE) {
                break;
            }
            nextCard();
        }
        assertTrue(prize > 0);
        assertTrue(view(R.id.id_combo_btn).isEnabled());
        long won = money();

        click(R.id.id_combo_btn);
        View combo = view(R.id.combo_view);
        assertEquals(View.VISIBLE, combo.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.id_drak_bg).getVisibility());
        combo.findViewById(R.id.id_combo_play_btn).performClick();
        long after = money();
        // The gamble either loses the staked prize or wins it again: with 1000 held after a 50
        // win, after is 950 or 1050.
        assertTrue(after == won - prize || after == won + prize);
        assertFalse("one gamble per win", view(R.id.id_combo_btn).isEnabled());

        combo.findViewById(R.id.id_close_btn).performClick();
        assertEquals(View.GONE, combo.getVisibility());
        assertEquals(View.GONE, view(R.id.id_drak_bg).getVisibility());
        // The money saved through GameUtils must match the amount read after the gamble, so
        // closing the combo keeps its result.
        assertEquals(after, GameUtils.getMoney(context));
    }
}
