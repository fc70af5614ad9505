/*
 * Checks the lobby's three tabs and its leave flow. Each test starts its own lobby through
 * LobbyScreen, presses views or keys as a player would, then reads the grid, the dialog text or
 * the next started activity. Grid counts add one when IronSource reports a rewarded video as
 * available, because the grid then also holds the free-spin cell that cardCell skips. The two
 * leave tests open the result dialog with a back key press and follow one of its buttons.
 */
package com.fendefen.guaguahappy_classic;

import static com.fendefen.guaguahappy_classic.LobbyScreen.cardCell;
import static com.fendefen.guaguahappy_classic.LobbyScreen.click;
import static com.fendefen.guaguahappy_classic.LobbyScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.widget.RateDialog;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scratch.GameUtils;
import card.CardRegistry;

/**
 * Issue 6: the lobby's three tabs, and leaving (or rating) the game from the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    /**
     * Returns the cell's amount label as displayed, so the assertions compare it with numbers
     * formatted through "%,d" (for example 45000 shows as "45,000" in an English locale).
     */
    private static String amount(View cell) {
        return ((TextView) cell.findViewById(R.id.id_type_text)).getText().toString();
    }

    @Test
    public void eachTabShowsItsItems() {
        Lobby lobby = LobbyScreen.start().get();
        GridView grid = lobby.findViewById(R.id.card_showcase);
        // The free-spin cell is in the grid only while a rewarded video is available, so each
        // count below adds 0 or 1.
        int spinCell = IronSource.isRewardedVideoAvailable() ? 1 : 0;

        int[] owned = GameUtils.getMyCardArrays(lobby);
        assertEquals(owned.length + spinCell, grid.getAdapter().getCount());
        assertEquals(String.format("%,d", GameUtils.getMyCardValue(lobby, owned[0])), amount(cardCell(lobby, 0)));

        // A tap rather than performClick, so the tab's own touch handler decides the switch.
        tap(lobby.findViewById(R.id.id_tab_store));
        assertEquals(CardRegistry.defaultCardIds.length + spinCell, grid.getAdapter().getCount());
        // The price map hands back an Object, hence the cast before it is formatted like the cell.
        int firstPrice = (Integer) CardRegistry.cardPriceMap().get(CardRegistry.defaultCardIds[0]);
        assertEquals(String.format("%,d", firstPrice), amount(cardCell(lobby, 0)));

        tap(lobby.findViewById(R.id.id_tab_mypiggys));
        // The piggy tab always lists 20 items. Child 2 must show piggy content rather than card
        // content.
        assertEquals(20 + spinCell, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.id_piggy_content).getVisibility());
    }

    @Test
    public void backOpensTheLeaveDialogWithTodaysFiguresWhoseLeaveEndsTheGame() {
        // top prize 20,000, 60 cards scratched, 45,000 won: the next mission is 100 cards
        GameUtils.updateTodayStats(RuntimeEnvironment.getApplication(), 20000, 60, 3000, 45000);
        Lobby lobby = LobbyScreen.start().get();
        // A back key press alone opens the result dialog; no dialog is shown before it.
        lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View resultDialog = lobby.findViewById(R.id.id_result_dialog);
        assertEquals(View.VISIBLE, resultDialog.getVisibility());
        // The expected text is built from the app's own string resources with the stats written
        // above, so it follows the resource wording rather than a copied sentence.
        String nextMission = lobby.getString(R.string.dialog_leave_ap_incoming_mission,
                lobby.getString(R.string.mission_daily_scratched_card_100, 60), lobby.getString(R.string.mission_earn_money, String.format("%,d", 1500)));
        // The arguments are, in order: the top prize grouped, the scratched count as a plain "60",
        // the money won grouped, and the next mission.
        assertEquals(lobby.getString(R.string.dialog_leave_ap_message,
                String.format("%,d", 20000), "60", String.format("%,d", 45000), nextMission),
                ((TextView) resultDialog.findViewById(R.id.id_dialog_msg_text)).getText().toString());

        // Leave starts the Leave activity and also finishes the lobby.
        click(resultDialog.findViewById(R.id.id_leave_btn));
        Intent next = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Leave.class.getName(), next.getComponent().getClassName());
        assertTrue(lobby.isFinishing());
    }

    @Test
    public void rateInTheLeaveDialogOpensARateDialogOnTopWhoseButtonsAnswer() {
        Lobby lobby = LobbyScreen.start().get();
        lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(lobby.findViewById(R.id.id_result_dialog).findViewById(R.id.id_rate_btn));
        RateDialog rateDialog = lobby.findViewById(R.id.id_rate_dialog);
        assertTrue(rateDialog.isShowing());

        // a finger on the screen where the rate dialog's RATE button shows
        View rate = rateDialog.findViewById(R.id.id_rate_btn);
        // The touch goes to the decor view at the button's window position, so the whole window
        // decides which view receives it. Only the rate dialog lying on top can answer this way.
        int[] at = new int[2];
        rate.getLocationInWindow(at);
        float x = at[0] + rate.getWidth() / 2f;
        float y = at[1] + rate.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View screen = lobby.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        LobbyScreen.idle();
        // RATE opens the market page for this package, and the lobby stays open.
        assertEquals("market://details?id=com.fendefen.guaguahappy_classic",
                shadowOf(lobby).getNextStartedActivity().getDataString());
        assertFalse(lobby.isFinishing());
    }
}
