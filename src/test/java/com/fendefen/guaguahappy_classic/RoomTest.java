package com.fendefen.guaguahappy_classic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.scratch.GameUtils;
import app.scratch2.SharedState;
import card.CardBase;

/**
 * Opens the scratch room on a card as the lobby's play button does, and drives it with touches.
 */
abstract class RoomTest {
    Context context;
    ActivityController<ScratchRoom> controller;
    ScratchRoom room;

    /**
     * The lobby has set the screen scale and the leave time before a room opens; the player owns
     * the given number of this card and the given coins.
     */
    ScratchRoom open(int cardId, int cards, long money) {
        context = RuntimeEnvironment.getApplication();
        SharedState.scale = context.getResources().getDisplayMetrics().density;
        SharedState.lossCount = 0;
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        context.getSharedPreferences("USER_DATA", 0).edit()
                .putString("MYCARD", cardId + ":" + cards)
                .putString("MONEY", GameUtils.encodeMoney(money)).commit();
        Bundle bundle = new Bundle();
        bundle.putInt("CardId", cardId);
        Intent intent = new Intent(context, ScratchRoom.class);
        intent.putExtras(bundle);
        controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        room = controller.get();
        idle(100);
        return room;
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    <T extends View> T view(int id) {
        return room.findViewById(id);
    }

    /** A finger pressed and released in the middle of the view. */
    void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    void click(int id) {
        view(id).performClick();
        idle(50);
    }

    /** Claim again: closes a big-prize dialog first, as the player must, then takes the next card. */
    void nextCard() {
        View bigPrize = view(R.id.id_big_prize_new_dialog);
        if (bigPrize.getVisibility() == View.VISIBLE) {
            bigPrize.findViewById(R.id.id_close_btn).performClick();
        }
        click(R.id.id_claim_btn);
        idle(1000);
    }

    /** The view as it is drawn on screen. */
    static Bitmap draw(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A finger rubs back and forth over a band across the middle of the card, with frames drawn
     * while it moves, then lifts.
     */
    void scratch() {
        View card = view(R.id.giv);
        draw(card);
        long t = SystemClock.uptimeMillis();
        float left = card.getWidth() * 0.1f;
        float right = card.getWidth() * 0.9f;
        float top = card.getHeight() / 2f - 30;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
        for (int i = 0; i <= 30; i++) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, i % 2 == 0 ? left : right,
                    top + 2 * i, 0));
            draw(card);
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, right, top + 60, 0));
        idle(50);
    }

    /** The card the room plays (ScratchRoom keeps it in a private field). */
    CardBase card() {
        try {
            Field field = ScratchRoom.class.getDeclaredField("cardConfig");
            field.setAccessible(true);
            return (CardBase) field.get(room);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    long money() {
        return GameUtils.getMoney(context);
    }

    int cards(int cardId) {
        return GameUtils.getMyCardValue(context, cardId);
    }
}
