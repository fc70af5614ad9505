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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class H7ProbeTest {
    static void save(View v, String f) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void probe() {
        Context context = RuntimeEnvironment.getApplication();
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        app.scratch2.SharedState.scale = context.getResources().getDisplayMetrics().density;
        context.getSharedPreferences("USER_DATA", 0).edit().putString("MYCARD", "97:3").commit();
        GameUtils.addMoney(context, 1000);
        Intent intent = new Intent(context, ScratchRoom.class);
        intent.putExtra("CardId", 97);
        ScratchRoom room = Robolectric.buildActivity(ScratchRoom.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View card = room.findViewById(R.id.giv);
        System.out.println("PROBE card " + card.getWidth() + "x" + card.getHeight());
        save(card, "/tmp/h7-coated.png");
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        for (int i = 0; i < 10; i++) card.dispatchTouchEvent(MotionEvent.obtain(t, t + 12 + i, MotionEvent.ACTION_MOVE, 200 - i * 15, 200 - (i % 2) * 60, 0));
        save(card, "/tmp/h7-scratched.png");
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 200, 0));
        Button claim = room.findViewById(R.id.id_claim_btn);
        System.out.println("PROBE change enabled " + room.findViewById(R.id.id_buy_change_one_btn).isEnabled() + " money " + GameUtils.getMoney(context));
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(card, "/tmp/h7-revealed.png");
        save(room.getWindow().getDecorView(), "/tmp/h7-room.png");
        System.out.println("PROBE after claim money " + GameUtils.getMoney(context) + " cards " + GameUtils.getMyCardValue(context, 97) + " btn " + claim.getText());
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after next btn " + claim.getText());
    }
}
