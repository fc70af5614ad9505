/*
 * Countdown view that drives a CountDownTimer and writes the remaining time into one TextView.
 * startTimer creates and starts a TickTimer. Each tick records the remaining milliseconds and
 * shows them divided by tickTime with one decimal, and the finish shows 0 and notifies the
 * listener. setDuration shows a value the same way without running a timer.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

/**
 * 计时组件，内含一个{@link TextView}
 */
public class TimeCounter extends RelativeLayout {

    private TickTimer tickTimer;
    private TextView timerText;
    private long lastTickTime;
    /**
     * One digit after the decimal point, so 3250 / 500 prints as 6.5.
     */
    private String formatPattern = "%1$.1f";
    /**
     * Divisor for the shown value; the default 500 shows half-second units, so 1000 ms remaining
     * displays 2.0.
     */
    private float tickTime = 500f;
    private TimeCounterListener listener;

    public TimeCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始计时，单位毫秒
     *
     * @param millisInFuture  毫秒
     * @param countDownInterval  间隔
     */
    public void startTimer(long millisInFuture, long countDownInterval) {
        // Each call builds a fresh timer and replaces the reference that stopTimer cancels.
        tickTimer = new TickTimer(millisInFuture, countDownInterval);
        tickTimer.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        timerText = (TextView) findViewById(R.id.timer_text);
    }

    /**
     * 返回最后一次回调时的剩余时间
     */
    public long getLastTickTime() {
        return lastTickTime;
    }

    public void stopTimer() {
        // tickTimer is assigned only in startTimer, so this must follow a start.
        tickTimer.cancel();
    }

    public void setCallBack(TimeCounterListener callBack) {
        listener = callBack;
    }

    public void setDuration(long millis) {
        // Float division keeps fractions: with the default tickTime, 1250 ms shows 2.5.
        timerText.setText(String.format(formatPattern, millis / tickTime));
    }

    public void setTickTime(float tickTime) {
        this.tickTime = tickTime;
    }

    /**
     * CountDownTimer的子类，回调中更新{@link TimeCounter}的文本
     */
    public class TickTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows a plain 0 rather than the pattern's 0.0, then notifies the listener if one is
            // set.
            timerText.setText(String.valueOf(0));
            if (null != listener) {
                listener.finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept so getLastTickTime reports the remaining time at the most recent tick; onFinish
            // leaves it unchanged.
            lastTickTime = millisUntilFinished;
            timerText.setText(String.format(formatPattern, millisUntilFinished / tickTime));
        }
    }

    public interface TimeCounterListener {
        void finish();
    }

}
