package com.fendefen.guaguahappy_classic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scratch.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class H7ProbeTest {
    @Test
    public void probe() {
        Context context = RuntimeEnvironment.getApplication();
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        context.getSharedPreferences("USER_DATA", 0).edit().putString("MYCARD", "2:3").commit();
        GameUtils.addMoney(context, 1000);
        Intent intent = new Intent(context, ScratchRoom.class);
        intent.putExtra("CardId", 2);
        ScratchRoom room = Robolectric.buildActivity(ScratchRoom.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View card = room.findViewById(R.id.giv);
        System.out.println("PROBE card " + card.getWidth() + "x" + card.getHeight());
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 200, 0));
        Button claim = room.findViewById(R.id.id_claim_btn);
        System.out.println("PROBE change enabled " + room.findViewById(R.id.id_buy_change_one_btn).isEnabled() + " money " + GameUtils.getMoney(context));
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after claim money " + GameUtils.getMoney(context) + " cards " + GameUtils.getMyCardValue(context, 2) + " btn " + claim.getText());
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after next btn " + claim.getText());
    }
}
