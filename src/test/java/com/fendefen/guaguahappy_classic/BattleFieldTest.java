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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.scratch.GameUtils;
import app.scratch2.ProgressStore;

/**
 * The piggy-bank battle as the scratch room's pig bubble opens it: level 5 (health 200).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleFieldTest {
    private static final int LEVEL = 5;
    private Context context;
    private BattleField battle;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // What the lobby and the room do before the battle opens: the vibrator, a balance, and the
        // room's onPause time.
        GameUtils.initVibrator(context);
        GameUtils.addMoney(context, 500L);
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        // Frames come only as the test moves the clock; otherwise the 15.9 s clock hands run the
        // clock to the end of the round at the first idle.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent("200");
        intent.putExtra("maker_extra_id", LEVEL);
        intent.putExtra("card_price", 200);
        intent.setClass(context, BattleField.class);
        ActivityController<BattleField> controller = Robolectric.buildActivity(BattleField.class, intent).setup();
        battle = controller.get();
        System.out.println("DBG after setup clock=" + android.os.SystemClock.elapsedRealtime());
        idle(100);
        View ok = battle.findViewById(R.id.id_ok_btn);
        System.out.println("DBG ok " + ok.getWidth() + "x" + ok.getHeight() + " vis=" + ok.isShown() + " finishing=" + battle.isFinishing());
        tap(battle.findViewById(R.id.id_ok_btn));
        System.out.println("DBG after ok running=" + BattleField.timerRunning + " clock=" + android.os.SystemClock.elapsedRealtime());
        idle(100);
        System.out.println("DBG after idle running=" + BattleField.timerRunning + " timer=" + ((TextView) battle.findViewById(R.id.timer_text)).getText() + " clock=" + android.os.SystemClock.elapsedRealtime() + " over=" + BattleField.battleOver);
    }

    @Test
    public void breakingThePigPaysAndCountsTheLevel() {
        TextView multiple = battle.findViewById(R.id.id_blood_multiple);
        assertEquals("x2", multiple.getText().toString());
        View pig = battle.findViewById(R.id.id_pig);
        tap(pig);
        System.out.println("DBG hitme=" + battle.findViewById(R.id.id_hit_me).getVisibility() + " hits=" + BattleField.totalHits + " idle=" + shadowOf(Looper.getMainLooper()).isIdle() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG hitme=" + battle.findViewById(R.id.id_hit_me).getVisibility() + " hits=" + BattleField.totalHits);
        for (int i = 0; i < 200 && !BattleField.battleOver; i++) {
            tap(pig);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("DBG pig " + pig.getWidth() + "x" + pig.getHeight() + " running=" + BattleField.timerRunning + " hits=" + BattleField.totalHits + " mult=" + multiple.getText());
        assertTrue(BattleField.battleOver);
        assertEquals("x0", multiple.getText().toString());
        assertEquals(10500L, GameUtils.getMoney(context));
        assertEquals(1, ProgressStore.loadLevelScores(context)[LEVEL]);

        idle(600);
        tap(battle.findViewById(R.id.id_ok_btn));
        assertEquals(900003, shadowOf(battle).getResultCode());
        assertTrue(battle.isFinishing());
    }

    @Test
    public void timeOutLeavesWithoutWin() {
        tap(battle.findViewById(R.id.id_pig));
        idle(16500);
        tap(battle.findViewById(R.id.id_ok_btn));
        assertEquals(900001, shadowOf(battle).getResultCode());
        assertTrue(battle.isFinishing());
        assertEquals(500L, GameUtils.getMoney(context));
        assertEquals(0, ProgressStore.loadLevelScores(context)[LEVEL]);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
