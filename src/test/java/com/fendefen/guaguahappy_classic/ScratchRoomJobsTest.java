/*
 * Drives the scratch room's features around the play loop: waitress tip offers, the big-prize
 * dialog, lucky tickets, saving and sharing the card picture, the prize-record gift, the gift and
 * quote bubbles, free cards from videos, the fifteen-card free spin and the coin shop box. Each
 * test opens the room on card 3 through RoomTest with a given number of cards and coins. It then
 * acts through the room's own buttons and reads back money, card counts, ticket balances and
 * dialog text. Paid offers succeed only when a matching purchase has been queued on BillingClient
 * before the tap. The tests set static fields in SharedState, SoundSettings and PriceConfig before
 * acting.
 */
package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.fendefen.guaguahappy_classic.cardview.GuaGuaCardBase;
import com.fendefen.guaguahappy_classic.widget.LuckyTicketDialog;
import com.fendefen.guaguahappy_classic.widget.MsgDialog;
import com.fendefen.guaguahappy_classic.widget.PrizeRecordDialog;
import com.fendefen.guaguahappy_classic.widget.TipDialog;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch.ScratchOdds;
import app.scratch2.ProgressStore;
import app.scratch2.SharedState;
import app.scratch2.SoundSettings;
import pricing.PriceConfig;

/**
 * The scratch room's jobs around the play loop, each started as a player starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchRoomJobsTest extends RoomTest {
    /**
     * The card id used by every test. Its prize table sets the tip SKUs and prices and the size of
     * the jackpot.
     */
    private static final int CARD = 3;

    /** The waitress comes by now and then when a card is changed; this changes cards until she does. */
    private TipDialog waitForTheWaitress() {
        // The loop changes card every 400 ms until the tip shows. It gives up after 300 changes,
        // so an absent waitress fails the assert instead of looping on.
        TipDialog tip = view(R.id.id_tip_dialog);
        for (int i = 0; i < 300 && !tip.isTipShowing(); i++) {
            click(R.id.id_buy_change_one_btn);
            idle(400);
        }
        assertTrue(tip.isTipShowing());
        return tip;
    }

    /** A paid jackpot offer: the card that follows carries the card's top prize. */
    private int buyTheJackpotCard() {
        TipDialog tip = waitForTheWaitress();
        // table[0] is the top prize. It picks the SKU queued for the purchase and is also the
        // value returned to the caller.
        int[] table = ScratchOdds.getPrizeTable(CARD);
        // The purchase must be queued before the tap, or the jackpot offer is declined like the
        // unpaid one.
        BillingClient.queuePurchase(ScratchOdds.getSkuTip(table[0]));
        tap(view(R.id.id_jackpot_offer));
        idle(1000);
        // A paid offer closes the tip dialog.
        assertFalse(tip.isTipShowing());
        return table[0];
    }

    private MsgDialog shownMsgDialog() {
        MsgDialog first = view(R.id.id_msg_dialog);
        // Two message dialogs can carry a message. The second one is returned whenever the first
        // is hidden, so callers still assert that it is showing.
        return first.isShowing() ? first : (MsgDialog) view(R.id.id_msg_dialog2);
    }

    /** The message dialog that is up takes an OK. */
    private void okTheShownDialog() {
        MsgDialog shown = shownMsgDialog();
        assertTrue(shown.isShowing());
        tap(shown.findViewById(R.id.id_ok_btn));
        idle(500);
    }

    @Test
    public void theWaitressShowsPricesAndAPaidTipGivesTheJackpot() throws IllegalAccessException {
        open(CARD, 5, 1000L);
        // Each tip price as a billing query would bring it, told apart by its name.
        for (Field price : PriceConfig.class.getFields()) {
            if (price.getName().startsWith("priceTip")) {
                price.set(null, price.getName());
            }
        }
        TipDialog tip = waitForTheWaitress();
        int[] table = ScratchOdds.getPrizeTable(CARD);
        // The jackpot and third-prize labels show getTipPrice for table[0] and table[2].
        assertEquals(ScratchOdds.getTipPrice(table[0]),
                ((TextView) view(R.id.id_jackpot_offer_price)).getText().toString());
        assertEquals(ScratchOdds.getTipPrice(table[2]),
                ((TextView) view(R.id.id_third_prize_offer_price)).getText().toString());
        // Unpaid: the stand-in declines, nothing changes.
        tap(view(R.id.id_second_prize_offer));
        // The wait lets any declined purchase settle before the tip is checked again.
        idle(500);
        assertTrue(tip.isTipShowing());

        assertEquals(table[0], buyTheJackpotCard());
        // After paying, the next card's prize value is the top prize itself.
        assertEquals(table[0], card().getPrizeValue());
    }

    @Test
    public void aTopPrizeOpensTheBigPrizeDialog() {
        open(CARD, 5, 1000L);
        // The bought card carries the jackpot, so claiming it adds the jackpot to the starting
        // 1000 coins.
        int jackpot = buyTheJackpotCard();
        click(R.id.id_claim_btn);
        assertEquals(1000L + jackpot, money());
        View dialog = view(R.id.id_big_prize_new_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Twelve seconds let the dialog's timed work finish before its level and number are read.
        idle(12000);
        assertEquals(room.getString(R.string.dialog_first_prize_title),
                ((TextView) view(R.id.id_big_prize_level)).getText().toString());
        assertEquals(String.format(FormatStrings.numberFormat, jackpot),
                ((TextView) view(R.id.id_big_prize_number)).getText().toString());

        // The dialog's rate button opens the market page for this package.
        dialog.findViewById(R.id.id_rate_btn).performClick();
        Intent rate = shadowOf(room).getNextStartedActivity();
        assertEquals("market://details?id=com.fendefen.guaguahappy_classic", rate.getDataString());

        // The next card waits until the dialog is closed.
        click(R.id.id_claim_btn);
        // With the big-prize dialog still up, claim does not take the next card: the button keeps
        // its next-card label.
        assertEquals(room.getString(R.string.button_next_card),
                ((TextView) view(R.id.id_claim_btn)).getText().toString());
        dialog.findViewById(R.id.id_close_btn).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        // Once the dialog is closed, the same button takes a new card and switches back to its
        // claim label.
        click(R.id.id_claim_btn);
        assertEquals(room.getString(R.string.button_claim),
                ((TextView) view(R.id.id_claim_btn)).getText().toString());
    }

    @Test
    public void aLuckyTicketSwapsTheCardAndBuyingOneIsDeclined() {
        // Three tickets are added before the room opens, so the room starts with a balance of 3.
        GameUtils.addTickets(RuntimeEnvironment.getApplication(), 7771, 3L);
        // A price the lobby's billing query brought.
        PriceConfig.priceCheater20 = "$1.99";
        open(CARD, 2, 1000L);
        // The used count is read after opening, so the check below counts only this test's use.
        long used = GameUtils.getUsedLuckyTickets(context);
        GuaGuaCardBase cardView = view(R.id.giv);
        // The current prize background object is kept so a swap can be seen by identity.
        Object face = cardView.getPrizeBackground();
        LuckyTicketDialog tickets = view(R.id.id_lucky_ticket_dialog);

        tap(view(R.id.id_cheat_btn));
        assertTrue(tickets.isOpened());
        assertEquals("$1.99", ((TextView) view(R.id.id_price_cheater_card_1)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.id_drak_bg).getVisibility());
        // No purchase is queued, so buying is declined and the balance stays at 3.
        click(R.id.id_buy_cheater_card_1);
        idle(500);
        assertEquals(3L, GameUtils.getTicketsBalance(context, 7771));

        click(R.id.id_use_cheater_card);
        // After 1.5 s the swap is done: the dialog and dark background are gone, and the balance
        // goes from 3 to 2. The counter reads "2 " with a trailing space, and the used count rises
        // by one. The card gets a new prize background, the lucky effect shows and changing card
        // is disabled.
        idle(1500);
        assertFalse(tickets.isOpened());
        assertEquals(View.GONE, view(R.id.id_drak_bg).getVisibility());
        assertEquals(2L, GameUtils.getTicketsBalance(context, 7771));
        assertEquals("2 ", ((TextView) view(R.id.id_remain_cheater_text)).getText().toString());
        assertEquals(used + 1, GameUtils.getUsedLuckyTickets(context));
        assertNotSame(face, cardView.getPrizeBackground());
        assertEquals(View.VISIBLE, view(R.id.id_lucky_effect_view).getVisibility());
        assertFalse(view(R.id.id_buy_change_one_btn).isEnabled());
    }

    @Test
    public void theCardPictureIsSavedAndShared() {
        open(CARD, 2, 1000L);
        // Sharing stays disabled until the card has been claimed.
        assertFalse(view(R.id.id_share_btn).isEnabled());
        click(R.id.id_claim_btn);
        shadowOf(room).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Async tasks run inline, so saving the picture completes within the click and the idle
        // after it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The gallery: the first picture inserted into it is written here.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(room.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        click(R.id.id_share_btn);
        idle(1000);
        // The chooser wraps a SEND intent whose stream is the gallery entry written above.
        Intent chooser = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Bitmap picture = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        // The saved picture is the prize background widened by 40 dp. For example, at density 2 a
        // 600-pixel background gives 600 + 80 = 680 pixels.
        assertEquals(((GuaGuaCardBase) view(R.id.giv)).getPrizeBackground().getWidth()
                + (int) (SharedState.scale * 40), picture.getWidth());
    }

    @Test
    public void thePrizeRecordGivesItsGiftOnceAllTiersAreWon() {
        open(CARD, 2, 1000L);
        click(R.id.id_card_info_btn);
        PrizeRecordDialog record = view(R.id.id_prize_record_dialog);
        assertTrue(record.isShowing());
        // Before any tier is won, the gift gives nothing: the balance stays 0 and the second
        // dialog shows the unreached title.
        record.findViewById(R.id.id_gift_btn).performClick();
        idle(500);
        assertEquals(0L, GameUtils.getTicketsBalance(context, 7771));
        assertEquals(room.getString(R.string.button_unreach),
                ((TextView) view(R.id.id_msg_dialog2).findViewById(R.id.id_dialog_title_text)).getText().toString());

        // Prize tiers 1 to the table's length are each recorded once, which covers every tier of
        // the card.
        for (int tier = 1; tier <= ScratchOdds.getPrizeTable(CARD).length; tier++) {
            GameUtils.recordPrize(context, CARD, tier);
        }
        // The record is closed and opened again so it shows the newly recorded tiers.
        record.dismiss(false);
        click(R.id.id_card_info_btn);
        record.findViewById(R.id.id_gift_btn).performClick();
        idle(500);
        // The completed record gives 10 tickets, shown as "10 " in the room's counter.
        assertEquals(10L, GameUtils.getTicketsBalance(context, 7771));
        assertEquals("10 ", ((TextView) view(R.id.id_remain_cheater_text)).getText().toString());
        assertEquals(room.getString(R.string.dialog_reward_title),
                ((TextView) view(R.id.id_msg_dialog2).findViewById(R.id.id_dialog_title_text)).getText().toString());
    }

    /**
     * A room with quotes on and every piggy level broken, so that the pig bubble comes rarely and
     * leaves room for the others.
     */
    private void openForBubbles() {
        // Setting each level name to 1 marks every piggy level as broken.
        for (String level : ProgressStore.levelNames) {
            RuntimeEnvironment.getApplication().getSharedPreferences("USER_DATA", 0).edit().putInt(level, 1).commit();
        }
        open(CARD, 14, 1000L);
        // Quotes are turned on only after open. The tests rely on the room reading the setting
        // when a card is claimed.
        SoundSettings.quotes = true;
    }

    /** Claims cards, taking the next one each time, until the bubble shows on a claimed card. */
    private void claimUntilShown(View bubble) {
        // At most 13 claims, which stays within the 14 cards owned, so running out of cards never
        // interrupts the search.
        for (int i = 0; i < 13 && bubble.getVisibility() != View.VISIBLE; i++) {
            view(R.id.id_claim_btn).performClick();
            if (bubble.getVisibility() != View.VISIBLE) {
                nextCard();
            }
        }
        assertEquals(View.VISIBLE, bubble.getVisibility());
    }

    @Test
    public void aGiftBubbleOnALostCardPaysItsReward() {
        openForBubbles();
        // Initialising IronSource makes a video available for the gift offer.
        IronSource.init(room, "app");
        View gift = view(R.id.gift);
        // A bubble shows for a few seconds: it is looked at and tapped before any time passes.
        claimUntilShown(gift);
        // The gift shows on the first lost card: no prize, and the loss count is 1.
        assertEquals(0, card().getPrizeValue());
        assertEquals(1, SharedState.lossCount);
        long before = money();
        view(R.id.id_get_btn).performClick();
        idle(50);
        MsgDialog offer = shownMsgDialog();
        assertTrue(offer.isShowing());
        String message = ((TextView) offer.findViewById(R.id.id_dialog_msg_text)).getText().toString();
        // The offer's button plays a video that doubles the gift.
        tap(offer.findViewById(R.id.id_ok_btn));
        idle(500);
        okTheShownDialog();
        long gained = money() - before;
        // The video doubles the gift, so the gain is even and its half appears in the offer text.
        // For example, a gain of 200 means the message showed a prize of 100.
        assertTrue(gained > 0 && gained % 2 == 0);
        assertTrue(message.contains(String.format(FormatStrings.prizeFormat, gained / 2)));
    }

    @Test
    public void theQuoteBubbleFollowsTheQuotesSetting() {
        openForBubbles();
        // Past the first miss, whose bubble is a gift.
        SharedState.lossCount = 1;
        View quote = view(R.id.quote);
        claimUntilShown(quote);
        assertFalse(((TextView) view(R.id.quote_text)).getText().toString().isEmpty());
        // Tapping the quote hides it.
        tap(quote);
        assertEquals(View.GONE, quote.getVisibility());

        // With quotes off, five more claimed cards show neither the gift nor the quote bubble.
        SoundSettings.quotes = false;
        for (int i = 0; i < 5; i++) {
            nextCard();
            view(R.id.id_claim_btn).performClick();
            assertEquals(View.GONE, view(R.id.gift).getVisibility());
            assertEquals(View.GONE, quote.getVisibility());
        }
    }

    @Test
    public void withNoCardLeftAVideoGivesFreeCards() {
        // One card: claiming it leaves 0, so the next card brings up the not-enough-card offer.
        open(CARD, 1, 1000L);
        IronSource.init(room, "app");
        click(R.id.id_claim_btn);
        assertEquals(0, cards(CARD));
        nextCard();
        MsgDialog offer = view(R.id.id_msg_dialog);
        assertTrue(offer.isShowing());
        assertEquals(room.getString(R.string.not_enough_card),
                ((TextView) offer.findViewById(R.id.id_dialog_title_text)).getText().toString());
        // OK plays the video, and the next OK closes the reward message. The count then equals the
        // card's reward count, and the label shows it.
        tap(offer.findViewById(R.id.id_ok_btn));
        idle(500);
        okTheShownDialog();
        int free = GameUtils.getRewardCardCount(CARD);
        assertEquals(free, cards(CARD));
        assertEquals(room.getString(R.string.scratchroom_cards, free),
                ((TextView) view(R.id.card_number_text)).getText().toString());
    }

    @Test
    public void theFreeSpinAtFifteenCardsPaysCards() {
        open(CARD, 30, 1000L);
        IronSource.init(room, "app");
        // Fifteen claims with fourteen next-card steps between them. The spin offer comes with the
        // next card after the fifteenth claim.
        for (int i = 0; i < 15; i++) {
            click(R.id.id_claim_btn);
            if (i < 14) {
                nextCard();
            }
        }
        // The count is taken before the spin so the spin's payout can be seen.
        int left = cards(CARD);
        nextCard();
        View offer = view(R.id.id_ad_dialog);
        assertEquals(View.VISIBLE, offer.getVisibility());
        offer.findViewById(R.id.id_agree_btn).performClick();
        idle(1000);
        // Agreeing puts the spin view into the dialog container. Thirty seconds let the spin run
        // to its end before leaving.
        View spin = view(R.id.id_dialog_container).findViewById(R.id.id_mary_start_btn);
        assertNotNull(spin);
        tap(spin);
        idle(30000);
        tap(view(R.id.id_mary_leave_btn));
        idle(500);
        okTheShownDialog();
        assertTrue(cards(CARD) > left);

        // Out of cards later, a video gives the card's own count again, not the spin's.
        GameUtils.addCardCount(context, CARD, 1 - cards(CARD));
        nextCard();
        click(R.id.id_claim_btn);
        nextCard();
        // The video offer's OK, then the reward message's OK.
        tap(shownMsgDialog().findViewById(R.id.id_ok_btn));
        idle(500);
        okTheShownDialog();
        assertEquals(GameUtils.getRewardCardCount(CARD), cards(CARD));
    }

    /** Nothing in the room opens the coin shop; its box is tapped where it lies. */
    @Test
    public void theCoinShopBoxGoesToBilling() {
        open(CARD, 2, 1000L);
        // The coin SKU is queued first. The tap buys 50,000 coins on top of the starting 1,000,
        // for 51,000.
        BillingClient.queuePurchase("sku_coins_50000");
        tap(view(R.id.id_iap_box_left_top));
        idle(500);
        assertEquals(51000L, money());
    }
}
