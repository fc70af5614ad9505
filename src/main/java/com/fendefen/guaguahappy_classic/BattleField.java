/*
 * Runs one timed piggy-bank battle. onCreate loads the level's stored progress, wires the views
 * and shows an intro dialog; its OK button starts the countdown, the fight music and the clock
 * hands, and sets timerRunning. Pig touch callbacks post onPigHit, which rolls damage, tracks
 * combos, plays sounds and animations, and drains the HP bar. When HP reaches zero, onBattleWon
 * awards money, saves progress and shows a reward dialog. If the timer finishes first, a times-up
 * dialog appears instead. The static flags timerRunning and battleOver decide which of these paths
 * may still run.
 */
package com.fendefen.guaguahappy_classic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fendefen.guaguahappy_classic.widget.BloodBar;
import com.fendefen.guaguahappy_classic.widget.MsgDialog;
import com.fendefen.guaguahappy_classic.widget.Pig;
import com.fendefen.guaguahappy_classic.widget.TimeCounter;

import app.scratch.GameUtils;

import app.scratch2.LevelState;
import app.scratch2.ProgressStore;
import app.scratch2.SoundSettings;

/**
 * The activity closes only through a dialog's OK button or the timeout check in onResume, because
 * onKeyDown swallows the back key. The result code set before finish differs between a win and a
 * timeout.
 */
public class BattleField extends Activity {
    /**
     * Holds the level, health and count for this battle. The level comes from the launching intent
     * and the rest from ProgressStore.loadProgress; the count is incremented and written back on a
     * win.
     */
    private LevelState battleProgress;
    private RelativeLayout pigContainer;
    private Pig pig;
    private View hammer;
    private BloodBar bloodBar;
    private TextView[] bloodTexts;
    private TextView criticalText;
    private TextView multipleText;
    private TextView hitMeText;
    private View hourHand;
    private View minuteHand;
    private TimeCounter timer;
    private TextView comboValue;
    private TextView comboLabel;

    private View battleStage;

    private float pigWidth;
    private float pigHeight;
    private float hammerWidth;
    private float hammerHeight;

    /**
     * Number of damage-number views that rotate, so up to five hit numbers can float at the same
     * time.
     */
    private final int slotCount = 5;
    /**
     * uiHandler delays dialogs and hit processing, while animHandler only toggles damage-text
     * visibility for the animation listeners.
     */
    private Handler uiHandler = new Handler();
    private Handler animHandler = new Handler();
    private Animation.AnimationListener criticalListener;
    private Animation.AnimationListener[] bloodListeners;

    /**
     * A normal hit deals baseDamage plus 0 to 2, so 4 to 6 HP, and a critical doubles that.
     */
    private int baseDamage = 4;
    /**
     * Remaining pig HP. It is seeded from the level health in onCreate and clamped at 0; the touch
     * callback ignores hits once it is 0.
     */
    private int bloodLeft;
    /**
     * Consecutive-hit count and the tick time of the previous hit, used by onPigHit to decide
     * whether a combo continues.
     */
    private int comboCount;
    private long lastHitTime;
    /**
     * Incremented before use, so the first hit uses slot 1 and the order is 1, 2, 3, 4, 0, 1 and
     * so on.
     */
    private int slotIndex;
    /**
     * True until the first accepted touch, which hides the "hit me" hint once.
     */
    private boolean firstHit = true;

    private int missSound;
    private int winSound;
    private int[] hitSounds = new int[3];

    /**
     * The track onResume restarts. It becomes the fight track when the intro dialog is confirmed
     * and goes back to the begin track on a win or a timeout.
     */
    private int currentBgm = R.raw.bunny_scratch_fight_begin;
    private boolean musicOn;


    /**
     * These flags are static, so they outlive this instance and are visible outside it; onCreate
     * resets all three. timerRunning gates onPigHit, and battleOver stops the timeout dialog after
     * a win.
     */
    public static boolean timerRunning;
    public static boolean battleOver;
    public static boolean isStarted;

    /**
     * Counts onPigHit calls that pass the timer guard, misses included. It is zeroed near the end
     * of onCreate.
     */
    public static int totalHits;

    private Drawable frameA;
    private Drawable frameB;
    private Drawable pressedFrame;
    private Drawable pigImage;

    /**
     * Vertical travel of a floating damage number, read from a dimension resource. density
     * converts the random horizontal drift from dp to pixels.
     */
    private float hitDistance;
    private float density;

    private View bgView;
    private MsgDialog msgDialog;
    private final String TAG = BattleField.class.getSimpleName();

    /**
     * A 90% scale about the view centre. onCreate gives it 50 ms and fill-after so the shrunken
     * state holds; pressUpAnim scales back to full size in 50 ms.
     */
    private final Animation pressDownAnim = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    private final Animation pressUpAnim = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    private Tracker tracker;

    /**
     * Set in each onResume and subtracted in onPause to report how long the screen was visible.
     */
    private long sessionStart;
    private Context context;

    /**
     * Ends the battle as a win. It freezes the pig, the timer and the clock, awards money, saves
     * the incremented count, and after delayMillis shows a reward dialog whose OK closes the
     * activity with the win result code.
     */
    private void onBattleWon(int delayMillis) {
        // battleOver is set before the timer stops, so the timer's finish callback skips the
        // times-up dialog if it fires. Clearing timerRunning also makes any hit still queued
        // return early.
        battleOver = true;
        timerRunning = false;
        pig.setIsDie(true);
        timer.stopTimer();
        hourHand.clearAnimation();
        minuteHand.clearAnimation();
        // Replaces the animated state-list drawable with the level's still image.
        setPigImage(battleProgress.getLevel());
        // The amount added is fixed at 10000, while the dialog text shows the per-level bonus from
        // ProgressStore.levelBonuses.
        GameUtils.addMoney(context, 10000L);
        battleProgress.incrementCount();

        /**
         *Sync the battleProgress back
         */
        ProgressStore.saveProgress(context, battleProgress);

        if (GameUtils.soundLoaded && SoundSettings.soundEnabled)
            GameUtils.soundPool.play(winSound, 1.0f, 1.0f, 1, 0, 1.0f);

        // Switches back to the begin track. It is stopped first so playBackground starts it fresh.
        if (musicOn) {
            currentBgm = R.raw.bunny_scratch_fight_begin;
            GameUtils.pauseBgm();
            GameUtils.stopBgm();
            GameUtils.playBackground(context, currentBgm);
            GameUtils.resumeBgm();
        }

        // The delay (500 ms from onPigHit) lets the final hit's animations play before the dialog
        // covers the stage.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgDialog.setTitleRes(R.string.dialog_reward_title);
                msgDialog.setMsgRes(getString(R.string.you_win_and_get_reward, ProgressStore.levelBonuses[battleProgress.getLevel()]));
                msgDialog.setOkBtnVisibility(true);
                msgDialog.setOkBtnTextAndVideo(R.string.piggy_bank, false);
                msgDialog.hideCloseBtn();
                msgDialog.setLocationBottom((int) getResources().getDimension(R.dimen.scale_140dp));
                msgDialog.centerMsgText();
                msgDialog.setCallBack(new MsgDialog.Callback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onHide(boolean confirmed, boolean withAnim) {

                    }

                    @Override
                    public void onOkClick() {
                        msgDialog.dismiss(false, false);
                        // setResult must come before finish so the caller receives this code.
                        setResult(900003);
                        finish();
                    }
                });

                msgDialog.show(false, false);
            }
        }, delayMillis);

    }

    /**
     * Shakes the stage with three translations that start at 0, 40 and 120 ms and end at 160 ms.
     * It also bounces the pig up by 0.4 of its height and back down over the same 160 ms.
     */
    private void shakeStage() {
        // With false, each child keeps its own interpolator and the offsets sequence the steps.
        AnimationSet animStage = new AnimationSet(false);
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(40L);
        animStage.addAnimation(anim);
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setStartOffset(40L);
        anim.setDuration(80L);
        animStage.addAnimation(anim);
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartOffset(120L);
        anim.setDuration(40L);
        animStage.addAnimation(anim);
        // setAnimation followed by startNow starts the set from the current time, without waiting
        // for the next draw to pick a start.
        battleStage.setAnimation(animStage);
        animStage.startNow();
        animStage = new AnimationSet(false);
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.4f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(80L);
        animStage.addAnimation(anim);
        anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.4f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setStartOffset(80L);
        anim.setDuration(80L);
        animStage.addAnimation(anim);
        pig.setAnimation(animStage);
        animStage.startNow();
    }

    /**
     * Applies one touch result. It updates the combo, places and swings the hammer on a hit, picks
     * the sound and the damage-text view, subtracts HP, and animates the floating number. It runs
     * on uiHandler, posted from the pig's touch callback.
     */
    private void onPigHit(boolean critical, boolean missed, float x, float y) {
        // Hits before the intro dialog is confirmed, after a timeout or after a win return here
        // without counting.
        if (!timerRunning) return;
        ++BattleField.totalHits;


        long now = timer.getLastTickTime();
        // The combo resets on a miss, or when the stored last-hit time exceeds the latest tick
        // time by more than 300.
        if (lastHitTime - now > 300 || missed) {
            comboCount = 0;//Reset the combo counter
        }

        // After a reset the count becomes 1, so a miss always leaves comboCount at 1.
        ++comboCount;
        pig.setComboCount(comboCount);

        lastHitTime = now;
        if (++slotIndex >= slotCount) slotIndex = 0;
        // Example: nextInt(3) returns 2, so the damage is 6; on a miss it is 0.
        int damage = missed ? 0 : baseDamage + GameUtils.random.nextInt(3);
        TextView damageText;
        Animation.AnimationListener listener;
        if (!missed) {
            // Sized from hammer dimensions captured in onSizeChanged, which must have run before
            // the first hit.
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams((int) hammerWidth, (int) hammerHeight);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.id_pig);
            lp.addRule(RelativeLayout.ABOVE, R.id.id_pig);
            // The hammer is anchored above and to the right of the pig. The left margin shifts it
            // by the touch x minus the pig width stored in onSizeChanged. The negative bottom margin
            // moves it down by y plus 1.2 hammer heights.
            lp.setMargins((int) (x - pigWidth), 0, 0, (int) (-y - hammerHeight * 1.2f));
            hammer.setLayoutParams(lp);

            // With true, the set's DecelerateInterpolator applies to all three children.
            AnimationSet animationSet = new AnimationSet(true);
            final Animation alphaAnimIn = new AlphaAnimation(0.0f, 1.0f);
            final Animation alphaAnimOut = new AlphaAnimation(1.0f, 0.0f);
            RotateAnimation rotate = new RotateAnimation(75.0f, -45.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            alphaAnimIn.setDuration(100L);
            alphaAnimOut.setDuration(20L);
            // The hammer fades in and swings from 75° to -45° within 100 ms, stays, then fades out
            // from 500 to 520 ms. The listener then hides it.
            alphaAnimOut.setStartOffset(500L);
            rotate.setDuration(100L);
            animationSet.addAnimation(alphaAnimIn);
            animationSet.addAnimation(alphaAnimOut);
            animationSet.addAnimation(rotate);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    hammer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hammer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hammer.startAnimation(animationSet);
        }


        if (critical) {//Do critical hit
            // Plays the critical-hit sound loaded into index 2.
            if (GameUtils.soundLoaded && SoundSettings.soundEnabled)
                GameUtils.soundPool.play(hitSounds[2], 1.0f, 1.0f, 1, 0, 1.0f);
            // A missed critical still deals 0, because 0 doubled is 0, and it shows the miss text
            // in criticalText.
            damage *= 2;
            damageText = criticalText;
            listener = criticalListener;
            GameUtils.vibrator.vibrate(100L);
            // A critical skips the combo display update and uses the single criticalText and
            // criticalListener instead of a rotating slot.
            shakeStage();
        } else {
            if (missed) {
                if (GameUtils.soundLoaded && SoundSettings.soundEnabled)
                    GameUtils.soundPool.play(missSound, 1.0f, 1.0f, 1, 0, 1.0f);
            } else {
                if (GameUtils.soundLoaded && SoundSettings.soundEnabled)
                    GameUtils.soundPool.play(hitSounds[GameUtils.random.nextInt(2)], 1.0f, 1.0f, 1, 0, 1.0f);
                // The combo readout appears from the fourth consecutive hit on and shows
                // comboCount - 1. For example, the 4th hit shows 3 and the 6th shows 5.
                if (comboCount > 3) {
                    AnimationSet animSet = new AnimationSet(false);
                    Animation anim = new ScaleAnimation(1.0f, 1.4f, 1.0f,
                            1.4f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setDuration(50L);

                    animSet.addAnimation(anim);
                    anim = new ScaleAnimation(1.4f, 1.0f, 1.4f,
                            1.0f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setStartOffset(50L);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setDuration(50L);
                    animSet.addAnimation(anim);

                    // clearAnimation drops any pulse still running, so a rapid hit restarts it
                    // from scale 1.0.
                    comboValue.clearAnimation();
                    comboValue.setAnimation(animSet);
                    comboValue.setText(String.valueOf(comboCount - 1));
                    comboValue.setVisibility(View.VISIBLE);

                    comboLabel.setVisibility(View.VISIBLE);
                    animSet.startNow();
                } else {
                    comboValue.setVisibility(View.GONE);

                    comboLabel.setVisibility(View.GONE);
                }

            }
            // Normal hits and misses use the current rotating slot together with its own listener,
            // which hides that same slot when done.
            damageText = bloodTexts[slotIndex];
            listener = bloodListeners[slotIndex];
        }
        bloodLeft -= damage;
        // When HP drops to 0 or below, it is clamped to 0 and the win path starts. The rest of
        // this method still runs, so the bar and the last number animate.
        if (bloodLeft <= 0) {
            bloodLeft = 0;
            onBattleWon(500);
        }

        bloodBar.setValue(bloodLeft, true);

        // The multiplier text is refreshed from bloodBar after each value change.
        multipleText.setText(String.format(getString(R.string.x_nums), bloodBar.getMultiple()));


        if (damage != 0) {
            // Damage is shown scaled by 1000, so 5 appears as "5000" and a critical 10 as "10000".
            damageText.setText(String.valueOf(damage * 1000));
        } else {
            damageText.setText(R.string.hit_miss);
        }


        // Over 500 ms the number fades out, drifts and shrinks to 40%. The listener shows the view
        // at start and hides it at end.
        AnimationSet animSet = new AnimationSet(false);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(500L);
        animSet.addAnimation(anim);
        anim = new TranslateAnimation(0.0f,
                (GameUtils.random.nextInt(23) - 3) * density,
                0.0f,
                hitDistance);

        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500L);
        animSet.addAnimation(anim);
        anim = new ScaleAnimation(1.0f, 0.4f,
                1.0f, 0.4f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500L);
        animSet.addAnimation(anim);
        animSet.setAnimationListener(listener);
        damageText.setAnimation(animSet);
        animSet.startNow();
    }

    /**
     * Shows the still image of the given level; id indexes ProgressStore.pigStillImages.
     */
    public void setPigImage(int id) {
        pigImage = ContextCompat.getDrawable(this, ProgressStore.pigStillImages[id]);
        pig.setImageDrawable(pigImage);
    }

    /**
     * Builds the battle. It resets the static flags, loads progress for the level from the intent,
     * shows the intro dialog, binds the views and callbacks, sets up the rotating damage texts and
     * their listeners, and loads the sounds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameUtils.installUncaughtHandler();
        setContentView(R.layout.activity_battle_field);


        pressDownAnim.setDuration(50L);
        pressDownAnim.setFillAfter(true);
        pressUpAnim.setDuration(50L);

        context = this;
        density = getResources().getDisplayMetrics().density;
        hitDistance = getResources().getDimension(R.dimen.scale_N150dp);
        BattleField.battleOver = false;
        BattleField.timerRunning = false;
        BattleField.isStarted = false;
        battleProgress = new LevelState();
        // The level defaults to 0 if the extra is missing. It indexes the ProgressStore arrays, so
        // it must be within their bounds.
        battleProgress.setLevel(getIntent().getIntExtra("maker_extra_id", 0));
        // Load the stored progress for this level
        ProgressStore.loadProgress(this, battleProgress);

        bgView = findViewById(R.id.id_game_bg);

        msgDialog = (MsgDialog) findViewById(R.id.id_msg_dialog);
        msgDialog.setTitleRes(R.string.break_piggy_bank_title);
        msgDialog.setMsgRes(getString(R.string.break_piggy_bank_content, ProgressStore.levelBonuses[battleProgress.getLevel()]));
        msgDialog.setOkBtnVisibility(true);
        msgDialog.setOkBtnTextAndVideo(R.string.gift_game_button, false);
        msgDialog.hideCloseBtn();
        // The intro dialog's OK is the only place that starts the timer and sets timerRunning, so
        // hits count only after it.
        msgDialog.setCallBack(new MsgDialog.Callback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide(boolean confirmed, boolean withAnim) {

            }

            @Override
            public void onOkClick() {
                if (musicOn) {
                    currentBgm = R.raw.bunny_scratch_fight;
                    GameUtils.pauseBgm();
                    GameUtils.stopBgm();
                    GameUtils.playBackground(context, currentBgm);
                    GameUtils.resumeBgm();
                }
                // The same 15900 duration drives the timer and both clock-hand rotations, so the
                // hands and the countdown finish together.
                timer.setTickTime(530.0f);
                timer.setDuration(15900L);
                timer.startTimer(15900L, 53L);
                // post defers the hand animations until the view's queue runs, after this click
                // handling returns.
                hourHand.post(new Runnable() {
                    @Override
                    public void run() {
                        hourHand.startAnimation(AnimationHelper.createRotateAnimation(15900,
                                1.0f));
                    }
                });
                minuteHand.post(new Runnable() {
                    @Override
                    public void run() {
                        minuteHand.startAnimation(AnimationHelper.createRotateAnimation(15900,
                                30.0f));
                    }
                });
                // Set after the timer and animations are started, so the first counted hit sees a
                // running timer.
                timerRunning = true;

                msgDialog.dismiss(false, false);
            }
        });

        msgDialog.show(false, false);

        Typeface digitFace = Typeface.createFromAsset(getAssets(), "fonts/ticket_prize_typeface.ttf");
        hitMeText = (TextView) findViewById(R.id.id_hit_me);
        comboValue = (TextView) findViewById(R.id.id_combo_value);
        comboValue.setTypeface(digitFace);
        comboLabel = (TextView) findViewById(R.id.id_combo);
        comboLabel.setTypeface(digitFace);
        hourHand = findViewById(R.id.id_clock_hour);
        minuteHand = findViewById(R.id.id_clock_minute);
        timer = (TimeCounter) findViewById(R.id.id_time_counter);
        timer.setTickTime(530.0f);
        timer.setDuration(15900L);

        // Runs when the countdown ends. It always stops accepting hits, and only when the battle
        // was not already won does it switch music and, after 500 ms, offer the times-up dialog
        // that closes with the timeout result code.
        timer.setCallBack(new TimeCounter.TimeCounterListener() {
            @Override
            public void finish() {
                timerRunning = false;
                if (!battleOver) {
                    if (musicOn) {
                        currentBgm = R.raw.bunny_scratch_fight_begin;
                        GameUtils.pauseBgm();
                        GameUtils.stopBgm();
                        GameUtils.playBackground(context, currentBgm);
                        GameUtils.resumeBgm();
                    }

                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            msgDialog.setTitleRes(R.string.times_up);
                            msgDialog.setMsgRes(getString(R.string.better_next_time));
                            msgDialog.setOkBtnVisibility(true);
                            msgDialog.setOkBtnTextAndVideo(R.string.bet_leave, false);
                            msgDialog.hideCloseBtn();
                            msgDialog.setCallBack(new MsgDialog.Callback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onHide(boolean confirmed, boolean withAnim) {

                                }

                                @Override
                                public void onOkClick() {
                                    msgDialog.dismiss(false, false);
                                    setResult(900001);
                                    ((Activity) context).finish();
                                }
                            });

                            msgDialog.show(false, false);
                        }
                    }, 500);


                }
            }
        });
        // The pig's HP starts at the level's health from the loaded progress.
        bloodLeft = battleProgress.getHealth();
        bloodBar = (BloodBar) findViewById(R.id.id_bloodbar);
        bloodBar.setValue(bloodLeft, true);
        multipleText = (TextView) findViewById(R.id.id_blood_multiple);

        multipleText.setText(String.format(getString(R.string.x_nums), bloodBar.getMultiple()));
        hammer = findViewById(R.id.id_hammer);

        battleStage = findViewById(R.id.id_battle_stage);
        // The stage background and the pig frames both come from level-indexed ProgressStore
        // arrays.
        battleStage.setBackgroundResource(ProgressStore.stageBackgrounds[battleProgress.getLevel()]);
        pigContainer = (RelativeLayout) findViewById(R.id.id_pig_container);
        pig = (Pig) findViewById(R.id.id_pig);
        // The pig receives the saved win count, not the level index.
        pig.setLevel(battleProgress.getCount());
        pig.setCallBack(new Pig.Callback() {
            @Override
            public void onTouchResult(final boolean isHit, final boolean critical, final boolean miss, final float x, final float y) {
                // Touches are forwarded only when they hit the pig and HP remains. The hint is
                // hidden even before the timer starts, although onPigHit then ignores the hit.
                if (isHit && bloodLeft != 0) {
                    if (firstHit) {
                        hitMeText.setVisibility(View.GONE);
                        firstHit = false;
                    }
                    // Posting with delay 0 runs onPigHit after the touch dispatch returns, not
                    // inside it.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPigHit(critical, miss, x, y);
                        }
                    }, 0);
                }
            }

            @Override
            public void onSizeChanged(float width, float height) {
                pigWidth = width;
                pigHeight = height;
                hammerWidth = hammer.getWidth();
                hammerHeight = hammer.getHeight();
            }
        });
        bloodTexts = new TextView[slotCount];
        bloodTexts[0] = (TextView) findViewById(R.id.id_blood_0);
        bloodTexts[1] = (TextView) findViewById(R.id.id_blood_1);
        bloodTexts[2] = (TextView) findViewById(R.id.id_blood_2);
        bloodTexts[3] = (TextView) findViewById(R.id.id_blood_3);
        bloodTexts[4] = (TextView) findViewById(R.id.id_blood_4);
        criticalText = (TextView) findViewById(R.id.id_blood_critical);
        criticalText.setTypeface(null, Typeface.BOLD_ITALIC);
        // Shows criticalText while its float animation runs and hides it afterwards. The changes
        // are posted so they run after the animation callback returns.
        criticalListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        criticalText.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        criticalText.setVisibility(View.GONE);
                    }
                });
            }
        };

        bloodListeners = new Animation.AnimationListener[slotCount];

        for (int i = 0; i < slotCount; ++i) {

            // Each listener captures its own index, so it hides only the slot it was attached to.
            final int index = i;
            bloodListeners[i] = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    animHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            bloodTexts[index].setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            bloodTexts[index].setVisibility(View.GONE);
                        }
                    });
                }
            };

            bloodTexts[i].setTypeface(null, Typeface.NORMAL);
        }
        // Any exception while fetching or using the tracker is swallowed; tracker then stays as
        // whatever was assigned.
        try {
            tracker = ((GuaGuaApplication) getApplication()).getTracker(GuaGuaApplication.TrackerKey.APP_TRACKER);
            tracker.setScreenName("Classic Battle Field");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }

        BattleField.totalHits = 0;

        // Sounds are loaded last. Every play call checks GameUtils.soundLoaded and the sound
        // setting, so a hit before loading finishes plays nothing.
        missSound = GameUtils.loadSound(this, R.raw.bunny_scratch_miss);
        winSound = GameUtils.loadSound(this, R.raw.bunny_scratch_win_fight);
        hitSounds[0] = GameUtils.loadSound(this, R.raw.bunny_scratch_hit1);
        hitSounds[1] = GameUtils.loadSound(this, R.raw.bunny_scratch_hit2);
        hitSounds[2] = GameUtils.loadSound(this, R.raw.bunny_scratch_critical_hit);
    }

    /**
     * Reports the visible time since sessionStart, stops the music if it is on, and records when
     * the app was left for the next onResume's check.
     */
    @Override
    protected void onPause() {
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory("Battle Field Duration")
                .setValue(System.currentTimeMillis() - sessionStart)
                .setVariable("Battle Field Duration")
                .setLabel("Battle Field Duration")
                .build());

        if (musicOn) {
            GameUtils.pauseBgm();
            GameUtils.stopBgm();
        }

        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        super.onPause();
    }

    /**
     * Restarts the timing, closes the battle after a long absence, re-reads the music switch,
     * restarts currentBgm, and rebuilds the pig drawable for the level.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sessionStart = System.currentTimeMillis();
        long period = sessionStart - GuaGuaApplication.lastLeaveTime;
        // If more than 900000 ms (15 minutes) passed since the last pause, the activity flags
        // adPending and finishes without restoring music or frames.
        if (period > 900000L) {
            GuaGuaApplication.adPending = true;
            finish();
            return;
        }
        SharedPreferences pre = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (pre != null) {
            // The music switch defaults to on when the key is absent.
            musicOn = pre.getBoolean("MUSIC_SWITCH", true);

            if (musicOn) {
                GameUtils.pauseBgm();
                GameUtils.stopBgm();
                GameUtils.playBackground(this, currentBgm);
                GameUtils.resumeBgm();
            }
        }
        setPigFrames(battleProgress.getLevel());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the system UI flags each time the window regains focus in immersive mode.
        if (hasFocus && GameUtils.isImmersiveMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Builds the pig's looping two-frame idle animation and wraps it so the pressed state shows a
     * separate image. The drawables are looked up by pigId in the ProgressStore arrays.
     */
    public void setPigFrames(int pigId) {
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        frameA = ContextCompat.getDrawable(this, ProgressStore.pigFramesA[pigId]);
        frameB = ContextCompat.getDrawable(this, ProgressStore.pigFramesB[pigId]);
        pressedFrame = ContextCompat.getDrawable(this, ProgressStore.pigPressedImages[pigId]);
        pigImage = ContextCompat.getDrawable(this, ProgressStore.pigStillImages[pigId]);

        // Both frames use the same per-level duration from ProgressStore.pigFrameDurations, and the loop
        // never ends on its own.
        animationDrawable.addFrame(frameA, ProgressStore.pigFrameDurations[pigId]);
        animationDrawable.addFrame(frameB, ProgressStore.pigFrameDurations[pigId]);
        animationDrawable.setOneShot(false);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state. The pressed entry must come before the
        // empty set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedFrame);
        stateListDrawable.addState(new int[]{}, animationDrawable);

        pig.setImageDrawable(stateListDrawable);
        // The animation starts from a post, after setImageDrawable has installed the drawable on
        // the view.
        pig.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so the battle can only be left through the
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
