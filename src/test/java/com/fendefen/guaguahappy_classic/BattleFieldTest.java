/*
 * Opens BattleField at level 5 with a card price of 200 and drives it on a paused frame clock. The
 * looper advances in 20 ms steps, and views are tapped with a down and up pair at their centre.
 * One test taps the pig until battleOver is set, then checks the multiplier text, the payout, the
 * level's piggy count, and the result code after OK. The other lets the timer run out and checks
 * that nothing is paid or counted.
 */
package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.scratch.GameUtils;
import app.scratch2.ProgressStore;

/**
 * The piggy-bank battle as the scratch room's pig bubble opens it, at level 5 (health 200).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleFieldTest {
    private static final int LEVEL = 5;
    private Context context;
    private BattleField battle;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // What the lobby and the room have done before: the vibrator, a balance, the room's pause.
        GameUtils.initVibrator(context);
        GameUtils.addMoney(context, 500L);
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        // Frames come only as play() moves the clock, or the clock hands would run it to the end.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume before any frame runs.
        Intent intent = new Intent("200");
        intent.putExtra("maker_extra_id", LEVEL);
        intent.putExtra("card_price", 200);
        intent.setClass(context, BattleField.class);
        battle = Robolectric.buildActivity(BattleField.class, intent).setup().get();
        // Frames run before the OK tap so layout has given the button a size, since tap aims at
        // its centre. Frames also run after it so the battle can begin.
        play(100);
        tap(battle.findViewById(R.id.id_ok_btn));
        play(100);
    }

    @Test
    public void breakingThePigPaysAndCountsTheLevel() {
        TextView multiple = battle.findViewById(R.id.id_blood_multiple);
        assertEquals("x2", multiple.getText().toString());
        View pig = battle.findViewById(R.id.id_pig);
        // At most 300 taps, one per 20 ms of frames; the loop stops as soon as the battle reports
        // itself over.
        for (int i = 0; i < 300 && !BattleField.battleOver; i++) {
            tap(pig);
            play(20);
        }
        assertEquals("x0", multiple.getText().toString());
        // setUp's 500 plus the battle's payout makes 10500.
        assertEquals(10500L, GameUtils.getMoney(context));
        // Index LEVEL of the stored piggy counts records one broken pig at this level.
        assertEquals(1, ProgressStore.loadPiggyCounts(context)[LEVEL]);

        // 600 ms of frames runs before the closing OK tap.
        play(600);
        tap(battle.findViewById(R.id.id_ok_btn));
        assertEquals(900003, shadowOf(battle).getResultCode());
        assertTrue(battle.isFinishing());
    }

    @Test
    public void timeOutLeavesWithoutWin() {
        tap(battle.findViewById(R.id.id_pig));
        // 17 s of frames with only one tap on the pig lets the battle's time run out.
        play(17000);
        tap(battle.findViewById(R.id.id_ok_btn));
        assertEquals(900001, shadowOf(battle).getResultCode());
        assertTrue(battle.isFinishing());
        // The balance stays at setUp's 500 and no piggy is counted at this level.
        assertEquals(500L, GameUtils.getMoney(context));
        assertEquals(0, ProgressStore.loadPiggyCounts(context)[LEVEL]);
    }

    private static void play(long millis) {
        // Runs whole 20 ms steps, so a length that is not a multiple of 20 rounds up; for example,
        // 30 runs two steps, or 40 ms.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Down and up at the same point with no move between them make a click. Both events are
        // dispatched straight to the view itself.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
