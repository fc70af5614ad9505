package com.fendefen.guaguahappy_classic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Test helper: starts the lobby the way the game does (through Launcher) and taps views the way a
 * finger does, so each view's own touch handler runs.
 */
class LobbyScreen {

    static ActivityController<Lobby> start() {
        // frames, and with them animators and countdowns, then come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class, next).setup().visible();
        idle();
        return controller;
    }

    static void idle() {
        idleFor(1);
    }

    /**
     * Runs what is due and what falls due in the next seconds (the screen's frames included).
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Presses and releases in the middle of the view, then lets posted work run.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The grid cell showing the index-th card (the free-spin cell is skipped).
     */
    static View cardCell(Lobby lobby, int index) {
        GridView grid = lobby.findViewById(R.id.card_showcase);
        int seen = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.findViewById(R.id.card_content).getVisibility() == View.VISIBLE && seen++ == index) {
                return cell;
            }
        }
        throw new AssertionError("no card cell " + index);
    }
}
