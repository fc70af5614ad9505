/*
 * Drives the lobby through Robolectric as a player would. Each test starts it with
 * LobbyScreen.start(), taps views or menu items, then checks stored coins, tickets, cards and
 * preferences, which dialogs show, and the next activity started. The @Before method leaves an
 * existing player with 5000 coins, today's login recorded and the promotion counter at 10, so
 * neither the login bonus nor the promotion appears unless a test changes those. Helpers open the
 * card store, pick a popup menu item, open the prize records, and add up the player's holdings.
 */
package com.fendefen.guaguahappy_classic;

import static com.fendefen.guaguahappy_classic.LobbyScreen.cardCell;
import static com.fendefen.guaguahappy_classic.LobbyScreen.idle;
import static com.fendefen.guaguahappy_classic.LobbyScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.fendefen.guaguahappy_classic.widget.AdDialog;
import com.fendefen.guaguahappy_classic.widget.CardStoreDialog;
import com.fendefen.guaguahappy_classic.widget.MsgDialog;
import com.fendefen.guaguahappy_classic.widget.PrizeRecordDialog;
import com.fendefen.guaguahappy_classic.widget.RateDialog;
import com.fendefen.guaguahappy_classic.widget.ResultDialog;
import com.fendefen.guaguahappy_classic.widget.ShopDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.TimeZone;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch.ScratchOdds;
import app.scratch2.SharedState;
import app.scratch2.SoundSettings;
import app.ui.loginbonus.LittleMaryGameView;
import app.ui.loginbonus.LoginBonusDialog;
import card.CardRegistry;

/**
 * Issue 7: each thing a player does in the lobby, started as the player starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobsTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void existingPlayer() {
        // An existing player (new players get no login bonus and no promotion): 5000 coins,
        // already logged in today, the promotion shown as often as it may be.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // addMoney adds to whatever is stored; the test that needs an empty balance takes the 5000
        // off again.
        GameUtils.addMoney(app, 5000);
        GameUtils.setLastLoginDay(app, FormatStrings.getToday());
        // At 10 the promotion no longer appears; thePromotionShowsAtMostAsOftenAsItsCounterSays
        // starts from 9 to see it once.
        prefs.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", 10).commit();
        // Static flags are set explicitly so each test starts from the same state.
        SharedState.newPlayer = false;
        GuaGuaApplication.promoDialogShown = false;
    }

    private static void pressOk(MsgDialog dialog) {
        // Asserted first, so a dialog that never opened fails here rather than as a tap on a
        // hidden view.
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.id_ok_btn));
    }

    private static void menuItem(Lobby lobby, int itemId) {
        tap(lobby.findViewById(R.id.id_action_bar_more_btn));
        // The more button shows a PopupMenu, and its click listener is then called directly with
        // the chosen item, as a tap on that item would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    private CardStoreDialog openStore(Lobby lobby) {
        tap(lobby.findViewById(R.id.id_tab_store));
        // The first cell of the store tab opens the card store dialog.
        tap(cardCell(lobby, 0));
        CardStoreDialog store = lobby.findViewById(R.id.id_card_store_dialog);
        assertTrue(store.isShowing());
        return store;
    }

    @Test
    public void buyingCardsSpendsPriceTimesCountAndPlayNowOpensTheScratchRoom() {
        Lobby lobby = LobbyScreen.start().get();
        CardStoreDialog store = openStore(lobby);
        int cardId = CardRegistry.defaultCardIds[0];
        int price = CardRegistry.cardPriceMap().get(cardId);
        int owned = GameUtils.getMyCardValue(lobby, cardId);
        // After one tap on minus, the count is read back from the screen rather than assumed.
        tap(store.findViewById(R.id.id_minus_btn));
        int count = Integer.parseInt(((TextView) store.findViewById(R.id.id_count_text)).getText().toString());

        tap(store.findViewById(R.id.id_buy_btn));
        // For example, a price of 20 and a count of 4 leave 5000 - 80 = 4920.
        assertEquals(5000 - price * count, GameUtils.getMoney(lobby));
        assertEquals(owned + count, GameUtils.getMyCardValue(lobby, cardId));

        // OK on the secondary message is the play-now choice; it must start ScratchRoom with the
        // bought card's id.
        pressOk(lobby.msgDialogSecondary);
        Intent next = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ScratchRoom.class.getName(), next.getComponent().getClassName());
        assertEquals(cardId, next.getIntExtra("CardId", -1));
    }

    @Test
    public void tooFewCoinsOffersFreeCardsForAVideo() {
        // With a balance of 0 the buy spends nothing, and OK on the follow-up message grants the
        // reward card count instead.
        GameUtils.addMoney(app, -5000);
        Lobby lobby = LobbyScreen.start().get();
        CardStoreDialog store = openStore(lobby);
        int cardId = CardRegistry.defaultCardIds[0];
        int owned = GameUtils.getMyCardValue(lobby, cardId);

        tap(store.findViewById(R.id.id_buy_btn));
        assertEquals(0, GameUtils.getMoney(lobby));
        pressOk(lobby.msgDialogSecondary);
        assertEquals(owned + GameUtils.getRewardCardCount(cardId), GameUtils.getMyCardValue(lobby, cardId));
    }

    // Records the first owned card's prize tiers from firstTier to the last as won, then opens its records.
    private PrizeRecordDialog openRecordsWonFrom(Lobby lobby, int firstTier) {
        int cardId = GameUtils.getMyCardArrays(lobby)[0];
        // Tiers run from firstTier to the table's length inclusive, so a firstTier of 2 leaves
        // tier 1 unwon.
        for (int tier = firstTier; tier <= ScratchOdds.getPrizeTable(cardId).length; tier++) {
            GameUtils.recordPrize(lobby, cardId, tier);
        }
        tap(cardCell(lobby, 0));
        return lobby.findViewById(R.id.id_prize_record_dialog);
    }

    @Test
    public void prizeRecordsGiveTenLuckyTicketsOnceAllTiersAreWonAndOnlyOnce() {
        Lobby lobby = LobbyScreen.start().get();
        long tickets = GameUtils.getTicketsBalance(lobby, 7771);
        PrizeRecordDialog records = openRecordsWonFrom(lobby, 1);
        assertTrue(records.isShowing());
        // The list has one row per prize tier.
        assertEquals(ScratchOdds.getPrizeTable(GameUtils.getMyCardArrays(lobby)[0]).length,
                ((ListView) records.findViewById(R.id.id_prize_listview)).getAdapter().getCount());
        // With every tier won, the gift adds 10 tickets of type 7771 and shows the secondary
        // message.
        tap(records.findViewById(R.id.id_gift_btn));
        assertEquals(tickets + 10, GameUtils.getTicketsBalance(lobby, 7771));
        assertTrue(lobby.msgDialogSecondary.isShowing());

        // Reopened and tapped again, the gift adds nothing, so the claim must have been stored.
        records.dismiss(false);
        tap(cardCell(lobby, 0));
        tap(records.findViewById(R.id.id_gift_btn));
        assertEquals(tickets + 10, GameUtils.getTicketsBalance(lobby, 7771));
    }

    @Test
    public void prizeRecordsWithATierMissingGiveNothing() {
        Lobby lobby = LobbyScreen.start().get();
        long tickets = GameUtils.getTicketsBalance(lobby, 7771);
        tap(openRecordsWonFrom(lobby, 2).findViewById(R.id.id_gift_btn));
        assertEquals(tickets, GameUtils.getTicketsBalance(lobby, 7771));
        // With tier 1 missing, the message title is the button_unreach string and no tickets are
        // added.
        assertEquals(lobby.getString(R.string.button_unreach),
                ((TextView) lobby.msgDialogSecondary.findViewById(R.id.id_dialog_title_text)).getText().toString());
    }

    private LoginBonusDialog loginBonusDialog(Lobby lobby) {
        ViewGroup container = lobby.findViewById(R.id.id_dialog_container);
        // The login bonus is the first child placed in the shared dialog container.
        return (LoginBonusDialog) container.getChildAt(0);
    }

    @Test
    public void aNewDayOpensTheLoginBonusWhoseButtonClaimsTheDaysRewardOnce() {
        // yesterday was login day 1; today is day 2: 3000 coins (ScratchOdds.fillPrizeSlots)
        prefs.edit().putInt("LOGIN_DAYS", 1).commit();
        // With an older last-login day, starting the lobby counts today as a new day and opens the
        // bonus.
        GameUtils.setLastLoginDay(app, FormatStrings.getDefaultLoginDay());
        ActivityController<Lobby> controller = LobbyScreen.start();
        Lobby lobby = controller.get();
        LoginBonusDialog dialog = loginBonusDialog(lobby);
        assertTrue(dialog.isVisible());

        tap(dialog.findViewById(R.id.id_action_btn));
        // 5000 plus day 2's 3000 makes 8000, and the stored login count becomes 2.
        assertEquals(8000, GameUtils.getMoney(lobby));
        assertEquals(2, GameUtils.getLoginDays(lobby, false));

        // the same day: the button now only closes, and a later resume does not offer it again
        tap(dialog.findViewById(R.id.id_action_btn));
        assertFalse(dialog.isVisible());
        // Pause then resume runs the lobby's resume path again, which must neither reopen the
        // bonus nor pay it.
        controller.pause().resume();
        idle();
        // Opened by hand from its icon, the dialog's button still pays nothing.
        tap(lobby.findViewById(R.id.id_daily_bonus_icon_container));
        tap(dialog.findViewById(R.id.id_action_btn));
        assertEquals(8000, GameUtils.getMoney(lobby));
        assertEquals(2, GameUtils.getLoginDays(lobby, false));
    }

    @Test
    public void claimingAMissionPaysItsCoinsAndClearsTheBadge() {
        // 60 cards scratched today finishes a mission, so the lobby starts with the badge showing
        // 1.
        GameUtils.updateTodayStats(app, 0, 60, 0, 0);
        Lobby lobby = LobbyScreen.start().get();
        View bubble = lobby.findViewById(R.id.id_mission_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("1", ((TextView) lobby.findViewById(R.id.id_mission_bubble_text)).getText().toString());

        tap(lobby.findViewById(R.id.id_mission_icon_container));
        ListView missions = lobby.findViewById(R.id.id_missions_listview);
        String row = lobby.getString(R.string.mission_daily_scratched_card_50, 60);
        // Rows are recycled, so each position is scrolled into view and its child found relative
        // to the first visible position before the name is compared.
        for (int i = 0; i < missions.getAdapter().getCount(); i++) {
            missions.setSelection(i);
            idle();
            View child = missions.getChildAt(i - missions.getFirstVisiblePosition());
            if (row.equals(((TextView) child.findViewById(R.id.id_mission_name)).getText().toString())) {
                tap(child.findViewById(R.id.id_mission_btn));
                break;
            }
        }
        // 5000 plus the mission's 750.
        assertEquals(5750, GameUtils.getMoney(lobby));
        assertTrue(lobby.msgDialogSecondary.isShowing());
        assertEquals(lobby.getString(R.string.mission_earn_money, "750"), ((TextView) lobby.msgDialogSecondary
                .findViewById(R.id.id_dialog_msg_text)).getText().toString());
        // With the only finished mission claimed, the badge is hidden.
        assertEquals(View.GONE, bubble.getVisibility());
    }

    private long wealth(Context context) {
        // Coins, tickets of types 7771 and 7772, and every owned card are summed into one number,
        // since the spin may pay any of them.
        long cards = 0;
        for (int count : GameUtils.getMyCardMap(context).values()) {
            cards += count;
        }
        return GameUtils.getMoney(context) + GameUtils.getTicketsBalance(context, 7771)
                + GameUtils.getTicketsBalance(context, 7772) + cards;
    }

    @Test
    public void theFreeSpinLandsOnATileAndPaysItThenWaitsFifteenMinutes() {
        Lobby lobby = LobbyScreen.start().get();
        long before = wealth(lobby);
        tap(lobby.findViewById(R.id.id_gift_status));
        ViewGroup container = lobby.findViewById(R.id.id_dialog_container);
        LittleMaryGameView board = (LittleMaryGameView) container.getChildAt(0);

        tap(board.findViewById(R.id.id_mary_start_btn));
        // Runs the looper long enough for the spin to land before the leave button is tapped.
        LobbyScreen.idleFor(60);
        tap(board.findViewById(R.id.id_mary_leave_btn));
        assertTrue(wealth(lobby) > before);
        assertTrue(lobby.<MsgDialog>findViewById(R.id.id_msg_dialog).isShowing());

        // the gift button now counts down, and a tap offers a video instead of a free spin
        assertTrue(GameUtils.getGiftRemaining(lobby) > 14 * 60000L);
        // Closed at once before the gift button is tapped again.
        lobby.<MsgDialog>findViewById(R.id.id_msg_dialog).dismiss(false, false);
        tap(lobby.findViewById(R.id.id_gift_status));
        // This time no board is added, and the message titled lucky_spin offers a video instead.
        assertEquals(0, container.getChildCount());
        assertEquals(lobby.getString(R.string.lucky_spin),
                ((TextView) lobby.findViewById(R.id.id_msg_dialog).findViewById(R.id.id_dialog_title_text)).getText().toString());
    }

    @Test
    public void theGiftButtonIsFreeAgainOnlyAfterFifteenMinutes() {
        // 14 minutes ago is still inside the wait, so the countdown timer shows.
        prefs.edit().putLong("GIFT_TIMESTAMP", System.currentTimeMillis() - 14 * 60000L).commit();
        ActivityController<Lobby> controller = LobbyScreen.start();
        View timer = controller.get().findViewById(R.id.id_countdown_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());

        // 15 minutes and one second ago is past the wait; the pause and resume make the lobby read
        // the timestamp again and hide the timer.
        prefs.edit().putLong("GIFT_TIMESTAMP", System.currentTimeMillis() - 15 * 60000L - 1000L).commit();
        controller.pause().resume();
        assertEquals(View.GONE, timer.getVisibility());
    }

    @Test
    public void theShopsVideoItemPaysThreeThousandCoins() {
        Lobby lobby = LobbyScreen.start().get();
        // The action bar title opens the shop; child 0 is the video item.
        tap(lobby.findViewById(R.id.id_action_bar_title_btn));
        ViewGroup items = lobby.findViewById(R.id.id_shop_item_container);
        tap(items.getChildAt(0));
        pressOk(lobby.msgDialogSecondary);
        // 5000 plus the video's 3000.
        assertEquals(8000, GameUtils.getMoney(lobby));
    }

    @Test
    public void aShopPackIsPaidOnlyWhenBillingSaysSoAndGrantedOnce() {
        Lobby lobby = LobbyScreen.start().get();
        tap(lobby.findViewById(R.id.id_action_bar_title_btn));
        View coins50000 = lobby.<ViewGroup>findViewById(R.id.id_shop_item_container).getChildAt(1);
        // With no purchase queued, the tap leaves the balance at 5000.
        tap(coins50000);
        assertEquals(5000, GameUtils.getMoney(lobby));

        // With one purchase of sku_coins_50000 queued, the next tap adds 50000; a third tap finds
        // nothing queued and pays nothing.
        BillingClient.queuePurchase("sku_coins_50000");
        tap(coins50000);
        assertEquals(55000, GameUtils.getMoney(lobby));
        tap(coins50000);
        assertEquals(55000, GameUtils.getMoney(lobby));
    }

    @Test
    public void theSpecialOfferShowsInItsHoursOnly() throws InterruptedException {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The lobby must read the clock in the hour read here: the hour's last seconds are waited out.
            long intoHour = System.currentTimeMillis() % 3600000L;
            if (intoHour > 3600000L - 10000L) {
                Thread.sleep(3600000L - intoHour);
            }
            int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
            // The offset makes local time 12 o'clock. For example, at UTC hour 5, (12 - 5 + 36) %
            // 24 - 12 = 7 gives GMT+7, and 5 + 7 = 12. The +36 keeps the operand positive, and the
            // -12 keeps the offset within -12 to +11.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (12 - utcHour + 36) % 24 - 12)));
            ActivityController<Lobby> controller = LobbyScreen.start();
            View offer = controller.get().findViewById(R.id.id_special_offer_icon_container);
            assertEquals(View.VISIBLE, offer.getVisibility());

            controller.pause();
            // The same formula sets local time to 13 o'clock, outside the offer's hours.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (13 - utcHour + 36) % 24 - 12)));
            controller.resume();
            assertEquals(View.GONE, offer.getVisibility());
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSettingSwitchedTwiceEndsWhereThePlayerLeftIt() {
        Lobby lobby = LobbyScreen.start().get();
        // Item 1 opens the settings list. As these tests use it, row 0 is music, row 1 sound and
        // row 2 vibration.
        menuItem(lobby, 1);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View soundRow = list.getAdapter().getView(1, null, list);
        View checkBox = soundRow.findViewById(R.id.id_setting_checkbox);
        // Three clicks from the default leave sound off, both in the preference and in
        // SoundSettings.
        checkBox.performClick();
        checkBox.performClick();
        checkBox.performClick();
        assertFalse(prefs.getBoolean("SOUND_SWITCH", true));
        assertFalse(SoundSettings.soundEnabled);
    }

    @Test
    public void aSettingRowScrolledToAnotherSettingSwitchesThatSetting() {
        Lobby lobby = LobbyScreen.start().get();
        menuItem(lobby, 1);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View row = list.getAdapter().getView(1, null, list);
        ((CheckBox) row.findViewById(R.id.id_setting_checkbox)).performClick();
        // the list hands the sound row on to the vibration row, and later back
        row = list.getAdapter().getView(2, row, list);
        CheckBox checkBox = row.findViewById(R.id.id_setting_checkbox);
        assertFalse(checkBox.isChecked());
        checkBox.performClick();
        assertTrue(SoundSettings.vibrateOn);
        assertFalse(SoundSettings.soundEnabled);
        // Reused again for row 1, the row shows sound still off.
        row = list.getAdapter().getView(1, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.id_setting_checkbox)).isChecked());
        assertFalse(SoundSettings.soundEnabled);
    }

    @Test
    public void switchingMusicOffAndOnStopsAndStartsTheLobbyMusic() {
        // MediaPlayer.create finds only the raw sounds a test has registered.
        Uri swamp = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.swamp);
        // Registers the swamp track with a 600000 ms duration so MediaPlayer.create can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, swamp), new ShadowMediaPlayer.MediaInfo(600000, 0));
        final ShadowMediaPlayer[] music = new ShadowMediaPlayer[1];
        // Keeps the shadow of the most recently created player so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = shadow);
        Lobby lobby = LobbyScreen.start().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, music[0].getState());

        menuItem(lobby, 1);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View checkBox = list.getAdapter().getView(0, null, list).findViewById(R.id.id_setting_checkbox);
        checkBox.performClick();
        // Music off takes the player to END; music on must create and start a new one, which the
        // listener then holds.
        assertEquals(ShadowMediaPlayer.State.END, music[0].getState());
        checkBox.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, music[0].getState());
    }

    @Test
    public void rateOpensTheStoreAndTheFanLinksOpenTheirPages() {
        Lobby lobby = LobbyScreen.start().get();
        menuItem(lobby, 2);
        tap(lobby.findViewById(R.id.id_rate_dialog).findViewById(R.id.id_rate_btn));
        // Rate opens the store page through a market URI and closes the rate dialog.
        assertEquals("market://details?id=com.fendefen.guaguahappy_classic",
                shadowOf(lobby).getNextStartedActivity().getDataString());
        assertFalse(lobby.<RateDialog>findViewById(R.id.id_rate_dialog).isShowing());

        menuItem(lobby, 3);
        // Item 3 opens the fans_club_link page from resources.
        assertEquals(lobby.getString(R.string.fans_club_link), shadowOf(lobby).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePromotionShowsAtMostAsOftenAsItsCounterSays() {
        // Starting from 9, the promotion shows once and the counter reaches 10.
        prefs.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", 9).commit();
        Lobby lobby = LobbyScreen.start().get();
        AdDialog promotion = lobby.findViewById(R.id.id_ad_dialog);
        assertTrue(promotion.isShowing());
        assertEquals(10, prefs.getInt("DOWNLOAD_FL_SHOW_TIMES", 0));

        // Cleared so only the counter can keep the second start from showing it.
        GuaGuaApplication.promoDialogShown = false;
        lobby = LobbyScreen.start().get();
        assertFalse(lobby.<AdDialog>findViewById(R.id.id_ad_dialog).isShowing());
    }

    // The leave dialog itself: LobbyTest.
    @Test
    public void backClosesTheOpenDialogBeforeOfferingToLeave() {
        Lobby lobby = LobbyScreen.start().get();
        tap(lobby.findViewById(R.id.id_action_bar_title_btn));
        // Back with the shop open closes the shop and does not yet open the result dialog.
        lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lobby.<ShopDialog>findViewById(R.id.id_shop_dialog).isShowing());
        assertFalse(lobby.<ResultDialog>findViewById(R.id.id_result_dialog).isShowing());
    }

    private static long noonOf(int year, int month, int day) {
        Calendar noon = Calendar.getInstance();
        // month is a 0-based Calendar constant; this set call leaves the milliseconds as they
        // were.
        noon.set(year, month, day, 12, 0, 0);
        return noon.getTimeInMillis();
    }

    private static int spinTileArt(Lobby lobby) {
        GridView grid = lobby.findViewById(R.id.card_showcase);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Returns the first grid cell whose ad_content is visible; its image's resource id
            // tells the normal spin art from the Christmas art.
            if (grid.getChildAt(i).findViewById(R.id.ad_content).getVisibility() == View.VISIBLE) {
                return shadowOf(grid.getChildAt(i).<ImageView>findViewById(R.id.ad_image).getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no spin tile");
    }

    // GameUtils reads the date from System.currentTimeMillis(), which Robolectric answers from its
    // own clock in the packages it instruments; SystemClock.setCurrentTimeMillis moves that clock on.
    @Test
    @Config(instrumentedPackages = "app.scratch.")
    public void christmasModeRunsFromTheFirstOfDecemberToTheFourteenthOfJanuary() {
        // 30 November: no snow and the normal spin art.
        SystemClock.setCurrentTimeMillis(noonOf(2025, Calendar.NOVEMBER, 30));
        ActivityController<Lobby> controller = LobbyScreen.start();
        Lobby lobby = controller.get();
        View snow = lobby.findViewById(R.id.id_snow_effect_view);
        assertEquals(View.GONE, snow.getVisibility());
        assertEquals(R.drawable.spin_free_anim, spinTileArt(lobby));

        // 1 December and 14 January fall inside the season and 15 January does not; each date is
        // applied between a pause and a resume.
        long[] days = {noonOf(2025, Calendar.DECEMBER, 1), noonOf(2026, Calendar.JANUARY, 14), noonOf(2026, Calendar.JANUARY, 15)};
        boolean[] christmas = {true, true, false};
        for (int i = 0; i < days.length; i++) {
            controller.pause();
            SystemClock.setCurrentTimeMillis(days[i]);
            controller.resume();
            idle();
            assertEquals(christmas[i] ? View.VISIBLE : View.GONE, snow.getVisibility());
            assertEquals(christmas[i] ? R.drawable.spin_free_xmas_anim : R.drawable.spin_free_anim, spinTileArt(lobby));
        }
    }

    @Test
    public void fifteenMinutesAwayGoesBackThroughLauncher() {
        ActivityController<Lobby> controller = LobbyScreen.start();
        Lobby lobby = controller.get();
        controller.pause();
        // Moving the leave time back 16 minutes makes resume see more than 15 minutes away, so it
        // starts Launcher and finishes the lobby.
        GuaGuaApplication.lastLeaveTime -= 16 * 60000L;
        controller.resume();
        assertEquals(Launcher.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void aScratchRoomLeftAfterFifteenMinutesSendsTheLobbyToLauncherOnce() {
        ActivityController<Lobby> controller = LobbyScreen.start();
        Lobby lobby = controller.get();
        tap(cardCell(lobby, 0));
        // Play starts ScratchRoom, whose result is delivered while the lobby is paused.
        tap(lobby.findViewById(R.id.id_prize_record_dialog).findViewById(R.id.id_play_btn));
        Intent scratchRoom = shadowOf(lobby).getNextStartedActivity();
        controller.pause();

        // With adPending set and the room's result received, resume starts Launcher; the following
        // null shows that it started only once.
        GuaGuaApplication.adPending = true;
        shadowOf(lobby).receiveResult(scratchRoom, 0, null);
        controller.resume();
        assertEquals(Launcher.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(lobby).getNextStartedActivity());
    }
}
