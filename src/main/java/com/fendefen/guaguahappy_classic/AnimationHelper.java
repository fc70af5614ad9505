package com.fendefen.guaguahappy_classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.scratch.FormatStrings;

/**
 * The view animations and the text counters the screens and dialogs share.
 */
public class AnimationHelper {
    private static final long POP_MS = 200L;
    private static final long ZOOM_MS = 300L;
    private static final long COUNTER_MS = 1000L;

    public interface AnimationEndListener {
        void onFinished();
    }

    /**
     * Fades in while moving from (fromX, fromY) to (toX, toY), or, when not in, fades out while
     * moving the other way. Positions are fractions of the view's own size.
     */
    public static Animation createSlideAnimation(boolean in, float fromX, float toX, float fromY, float toY,
                                                 long durationMs) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, in ? fromX : toX, Animation.RELATIVE_TO_SELF, in ? toX : fromX,
                Animation.RELATIVE_TO_SELF, in ? fromY : toY, Animation.RELATIVE_TO_SELF, in ? toY : fromY));
        set.setDuration(durationMs);
        return set;
    }

    /**
     * Pops the view in from its pivot, holds it, and pops it out again, all within durationMs.
     */
    public static Animation createBubbleAnimation(float pivotX, float pivotY, long durationMs) {
        long pop = Math.min(POP_MS, durationMs / 2);
        AnimationSet set = new AnimationSet(false);
        Animation grow = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        grow.setDuration(pop);
        Animation shrink = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        shrink.setStartOffset(durationMs - pop);
        shrink.setDuration(pop);
        set.addAnimation(grow);
        set.addAnimation(shrink);
        set.setFillAfter(true);
        return set;
    }

    /**
     * Turns the view about its centre the given number of times, at an even pace.
     */
    public static Animation createRotateAnimation(long durationMs, float turns) {
        Animation rotate = new RotateAnimation(0f, 360f * turns,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMs);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation createZoomAnimation(boolean in, float pivotX, float pivotY) {
        Animation zoom = new ScaleAnimation(in ? 0f : 1f, in ? 1f : 0f, in ? 0f : 1f, in ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        zoom.setDuration(ZOOM_MS);
        return zoom;
    }

    /**
     * Counts the coin text from start to start + delta.
     */
    public static void animateCounter(final TextView view, final long start, final long delta) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(COUNTER_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.format(FormatStrings.moneyFormat,
                        start + (long) (delta * animation.getAnimatedFraction())));
            }
        });
        animator.start();
    }

    /**
     * Counts the seconds shown as h:mm:ss down from startSeconds by countSeconds over durationMs,
     * and calls the listener when it runs out (not when cancelled). Already started.
     */
    public static ValueAnimator createCountDownAnimator(final TextView view, final long startSeconds, int countSeconds,
                                                       long durationMs, AnimationEndListener listener) {
        final ValueAnimator animator = ValueAnimator.ofInt(0, countSeconds);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long left = Math.max(0L, startSeconds - (Integer) animation.getAnimatedValue());
                view.setText(String.format("%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            }
        });
        return start(animator, durationMs, listener);
    }

    /**
     * Counts the number text up from start to end over durationMs. Already started.
     */
    public static ValueAnimator createCountUpAnimator(final TextView view, final long start, final long end,
                                                     long durationMs, AnimationEndListener listener) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.format(FormatStrings.numberFormat,
                        start + (long) ((end - start) * animation.getAnimatedFraction())));
            }
        });
        return start(animator, durationMs, listener);
    }

    private static ValueAnimator start(ValueAnimator animator, long durationMs, final AnimationEndListener listener) {
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinished();
                }
            }
        });
        animator.start();
        return animator;
    }
}
