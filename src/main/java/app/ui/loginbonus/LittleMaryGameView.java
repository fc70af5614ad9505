/*
 * Runs a twelve-tile ring draw: setItems fills the tiles and stores a step count, and a start
 * press that Callback.start() approves walks a focus highlight round the ring on a Handler,
 * copying each tile's image, text and highlight colour to the central display. The gap between
 * steps follows a fixed speed curve padded to the step count, so the walk speeds up, holds, then
 * slows to a stop. At the end the landing tile pulses, the leave button appears and the Callback
 * hears the tile index. startIndex, currentIndex and step are shared by the listeners, the
 * runnable and the attach hooks.
 */
package app.ui.loginbonus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;
import com.fendefen.guaguahappy_classic.widget.LittleMaryGameItemView;

import app.scratch.GameUtils;

import app.scratch2.SoundSettings;

public class LittleMaryGameView extends RelativeLayout {
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A roll that was under way when the view was detached carries on from its current step.
        if (step > 0) {
            // Removing first leaves a single pending tick, so a resumed roll never runs on two
            // chains at once. The resumed tick runs at once rather than after the rest of its
            // interrupted delay.
            handler.removeCallbacks(stepRunnable);
            handler.post(stepRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending tick freezes the roll at its current step; step and totalSteps are
        // kept so onAttachedToWindow can pick it up again.
        handler.removeCallbacks(stepRunnable);
        super.onDetachedFromWindow();
    }

    private Context context;
    private ImageView focusImage;
    private TextView focusNumber;
    private RelativeLayout focusItemBg;
    private View ribbon;
    private View background;
    private LittleMaryGameItemView item1;
    private LittleMaryGameItemView item2;
    private LittleMaryGameItemView item3;
    private LittleMaryGameItemView item4;
    private LittleMaryGameItemView item5;
    private LittleMaryGameItemView item6;
    private LittleMaryGameItemView item7;
    private LittleMaryGameItemView item8;
    private LittleMaryGameItemView item9;
    private LittleMaryGameItemView item10;
    private LittleMaryGameItemView item11;
    private LittleMaryGameItemView item12;
    private Button startButton, leaveButton;
    /**
     * Pulse played on the landing tile when a roll ends; built once in initViews and reused for
     * every roll.
     */
    private AnimationSet itemAnimSet;
    private int type;
    private boolean replayable;

    public int getType() {
        return type;
    }

    /**
     * Sound-pool ids from GameUtils.loadSound; they are played only while GameUtils reports the
     * pool loaded and SoundSettings has sound enabled.
     */
    private int stepSoundId, winSoundId;

    /**
     * Tile the next roll starts on, 0 to 11. It is set to the landing tile at the end of each
     * roll, so consecutive rolls carry on round the ring instead of restarting at item1.
     */
    private int startIndex = 0;
    /**
     * Tile the focus is on now, 0 to 11, recomputed on every step; it is the index handed to
     * onRollFinished and onLeave.
     */
    private int currentIndex = 0;
    /**
     * Step count stored by setItems and passed to startRolling when the start button is released
     * inside its bounds.
     */
    private int rollSteps;

    /**
     * step counts the ticks done in the current roll and drops back to 0 when the roll finishes,
     * so a value above 0 means a roll is under way; totalSteps is the length of stepDelayValues
     * for that roll.
     */
    private int step, totalSteps;
    /**
     * new Handler() binds to the Looper of the thread that builds the view, so every tick and view
     * update in stepRunnable runs on that thread.
     */
    private Handler handler;
    /**
     * Shrinks a pressed button to 90% around its centre; setFillAfter in the constructor keeps it
     * shrunk until releaseAnimation replaces it on lift or cancel.
     */
    private final Animation pressAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation releaseAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Receiver of start, leave and finish events, set through setCallBack.
     */
    private Callback callback;

    /**
     * With only this constructor the view is created in code; inflating it from a layout needs a
     * constructor that also takes an AttributeSet.
     */
    public LittleMaryGameView(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        // initViews fills every child reference, so it has to run before setItems, setType or any
        // tick touches the tiles.
        initViews(this.context);
        stepSoundId = GameUtils.loadSound(context, R.raw.don);
        winSoundId = GameUtils.loadSound(context, R.raw.win_big);
        // Both button animations last 50 ms; only the press is held after it ends.
        pressAnimation.setDuration(50);
        pressAnimation.setFillAfter(true);
        releaseAnimation.setDuration(50);
    }

    /**
     * Inflates little_mary_game_view into this layout and wires up the children. The twelve item
     * ids need to sit in ring order, since stepRunnable walks item1 to item12 and wraps back to
     * item1.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.little_mary_game_view, this);
        ribbon = findViewById(R.id.id_mary_ribbon);
        background = findViewById(R.id.id_mary_bg);
        focusItemBg = (RelativeLayout) findViewById(R.id.id_mary_focus_item_bg);
        item1 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_1);
        item2 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_2);
        item3 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_3);
        item4 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_4);
        item5 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_5);
        item6 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_6);
        item7 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_7);
        item8 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_8);
        item9 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_9);
        item10 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_10);
        item11 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_11);
        item12 = (LittleMaryGameItemView) this.findViewById(R.id.id_mary_item_12);
        focusImage = (ImageView) this.findViewById(R.id.id_mary_focus_item);
        focusNumber = (TextView) this.findViewById(R.id.id_mary_focus_item_number);
        startButton = (Button) this.findViewById(R.id.id_mary_start_btn);
        // A touch listener gives the pressed look: DOWN shrinks the button and swaps to the
        // pressed background, UP inside the button acts, and both UP and CANCEL restore the
        // resting state.
        startButton.setOnTouchListener(new OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.startAnimation(pressAnimation);
                        inside = true;
                        // Bounds are in the parent's coordinates, which is why the touch points
                        // below are shifted by getLeft and getTop before the contains test.
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        startButton.setBackgroundResource(R.drawable.common_btn_press);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Covers a MOVE that arrives before any DOWN has set bounds, so contains
                        // always has a rectangle.
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        // Event coordinates are relative to the button, so adding its left and top
                        // makes them comparable with bounds. Example: a button with left 100 and a
                        // touch at x 30 gives 130, inside bounds running from 100 to 300.
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // The lift point decides, not the last MOVE: a finger slid off and
                        // released outside starts nothing.
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        if (inside) {
                            // callback.start() acts as a gate; when it returns false the button
                            // stays visible and no roll begins.
                            if (callback.start()) {
                                // Nothing in this class makes the start button visible again, so
                                // this press is the last one it takes.
                                startButton.setVisibility(INVISIBLE);
                                // rollSteps is whatever setItems last stored. It is passed as
                                // the step count, so setItems has to run before the first press.
                                startRolling(rollSteps);
                            }
                        }
                    } // no need to break
                    // Also reached by fall-through from UP, so every end of a gesture restores the
                    // resting background and plays the 50 ms grow-back.
                    case MotionEvent.ACTION_CANCEL: {
                        startButton.setBackgroundResource(R.drawable.common_btn_rest);
                        v.startAnimation(releaseAnimation);
                        break;
                    }
                }

                // Returning true consumes every event, so the Button's own click handling never
                // sees them.
                return true;
            }
        });
        leaveButton = (Button) this.findViewById(R.id.id_mary_leave_btn);
        // Same press handling as the start button; a release inside reports currentIndex, the tile
        // the focus is on.
        leaveButton.setOnTouchListener(new OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.startAnimation(pressAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        leaveButton.setBackgroundResource(R.drawable.common_btn_press);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        if (inside) {
                            if (callback != null) {
                                callback.onLeave(currentIndex);
                            }
                        }
                    } // no need to break
                    case MotionEvent.ACTION_CANCEL: {
                        leaveButton.setBackgroundResource(R.drawable.common_btn_rest);
                        v.startAnimation(releaseAnimation);
                        break;
                    }
                }
                return true;
            }
        });
        // Hidden until a roll finishes; the finish branch of stepRunnable shows it.
        leaveButton.setVisibility(INVISIBLE);
        itemAnimSet = new AnimationSet(false);
        itemAnimSet.setInterpolator(new OvershootInterpolator());
        // pulseShrink shrinks the tile to 90% over the first 200 ms. pulseGrow starts at 200 ms and grows it back,
        // giving a 400 ms pulse that ends at full size.
        Animation pulseShrink = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseShrink.setDuration(200);
        Animation pulseGrow = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseGrow.setDuration(200);
        pulseGrow.setStartOffset(200);
        // Both children start with the set; the 200 ms start offset, not the order they are added,
        // makes the shrink come first.
        itemAnimSet.addAnimation(pulseGrow);
        itemAnimSet.addAnimation(pulseShrink);
    }

    /**
     * Milliseconds to wait after each tile: falling from 200 to a single 20, then rising back to
     * 1000. The lone 20 is the stretch point startRolling repeats, so a second 20 here would also
     * be padded and overrun stepDelayValues; the final 1000 becomes the pause before the finish.
     */
    private static int[] stepDelays = new int[]{200, 170, 140, 120, 100, 80, 60, 40, 20, 40, 60, 80, 100, 120, 140, 170, 200, 250, 300, 320, 350, 360, 400, 500, 1000};
    /**
     * Per-step delays for the current roll, rebuilt by startRolling; stepRunnable reads the entry
     * at index step.
     */
    private int[] stepDelayValues;

    /**
     * Stores the step count for the start button and copies icon, title and highlight flag into
     * the tiles. The highlight flag later turns the focus text yellow instead of white while the
     * roll passes that tile.
     */
    public void setItems(IapInfo[] items, int rollSteps) {
        this.rollSteps = rollSteps;
        // Only an array of exactly 12 entries is applied, with items[0] going to item1 and so on.
        // Any other length, or null, leaves the tiles as they were, but rollSteps is still
        // stored.
        if (items != null && items.length == 12) {
            item1.setGameItemObjectImageResource(items[0].iconRes);
            item1.setGameItemObjectText(items[0].title);
            item1.setIsHighLight(items[0].highlighted);
            item2.setGameItemObjectImageResource(items[1].iconRes);
            item2.setGameItemObjectText(items[1].title);
            item2.setIsHighLight(items[1].highlighted);
            item3.setGameItemObjectImageResource(items[2].iconRes);
            item3.setGameItemObjectText(items[2].title);
            item3.setIsHighLight(items[2].highlighted);
            item4.setGameItemObjectImageResource(items[3].iconRes);
            item4.setGameItemObjectText(items[3].title);
            item4.setIsHighLight(items[3].highlighted);
            item5.setGameItemObjectImageResource(items[4].iconRes);
            item5.setGameItemObjectText(items[4].title);
            item5.setIsHighLight(items[4].highlighted);
            item6.setGameItemObjectImageResource(items[5].iconRes);
            item6.setGameItemObjectText(items[5].title);
            item6.setIsHighLight(items[5].highlighted);
            item7.setGameItemObjectImageResource(items[6].iconRes);
            item7.setGameItemObjectText(items[6].title);
            item7.setIsHighLight(items[6].highlighted);
            item8.setGameItemObjectImageResource(items[7].iconRes);
            item8.setGameItemObjectText(items[7].title);
            item8.setIsHighLight(items[7].highlighted);
            item9.setGameItemObjectImageResource(items[8].iconRes);
            item9.setGameItemObjectText(items[8].title);
            item9.setIsHighLight(items[8].highlighted);
            item10.setGameItemObjectImageResource(items[9].iconRes);
            item10.setGameItemObjectText(items[9].title);
            item10.setIsHighLight(items[9].highlighted);
            item11.setGameItemObjectImageResource(items[10].iconRes);
            item11.setGameItemObjectText(items[10].title);
            item11.setIsHighLight(items[10].highlighted);
            item12.setGameItemObjectImageResource(items[11].iconRes);
            item12.setGameItemObjectText(items[11].title);
            item12.setIsHighLight(items[11].highlighted);
        }
    }

    /**
     * Builds the delay table for a roll of stepCount ticks and queues the first tick at once.
     * Counts below 25, the length of stepDelays, including zero or negative ones, are raised to 25
     * so the full curve always plays.
     */
    public void startRolling(int stepCount) {
        if (stepCount < stepDelays.length) {
            stepCount = stepDelays.length;
        }
        totalSteps = stepCount;
        stepDelayValues = new int[stepCount];
        int n = stepDelays.length;
        int j = 0;
        for (int i = 0; i < n; i++) {
            if (stepDelays[i] != 20) {
                stepDelayValues[j++] = stepDelays[i];
            } else {
                // the fastest delay is repeated to stretch the roll to the requested step count
                int count = totalSteps - stepDelays.length + 1;
                for (int k = 0; k < count; k++) {
                    stepDelayValues[j++] = 20;
                }
            }
        }
        // Clearing pending ticks first leaves one chain running. step is not reset here, so a call
        // during a roll continues from the current step under the new table.
        handler.removeCallbacks(stepRunnable);
        handler.post(stepRunnable);
    }

    /**
     * One tick of the roll: it reschedules itself until step reaches totalSteps, then runs the
     * finish branch once and stops posting.
     */
    Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests a redraw on every tick, including the finishing one.
            LittleMaryGameView.this.invalidate();
            if (step < totalSteps) {
                // play don sound
                if (GameUtils.soundPool != null && GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                    GameUtils.soundPool.play(stepSoundId, 0.4f, 0.4f, 1, 0, 1.0f);
                }
                // Step 0 lands on startIndex itself, so a roll finishes on (startIndex +
                // totalSteps - 1) % 12. Example: startIndex 5 and 40 steps end on (5 + 39) % 12 =
                // 8, which is item9.
                currentIndex = (startIndex + step) % 12;
                // Each case copies the tile's icon and text to the focus display and moves the
                // focus frame on from the tile one place back; case 0 clears item12 to close the
                // ring. Clearing only one tile per step works because a roll's first step
                // re-focuses the tile the previous roll left lit.
                switch (currentIndex) {
                    case 0: {
                        focusImage.setImageResource(item1.getGameItemObjectImageResource());
                        focusNumber.setText(item1.getGameItemObjectText());
                        focusNumber.setTextColor(item1.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item1.showFocus();
                        item12.hideFocus();
                        break;
                    }
                    case 1: {
                        focusImage.setImageResource(item2.getGameItemObjectImageResource());
                        focusNumber.setText(item2.getGameItemObjectText());
                        focusNumber.setTextColor(item2.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item2.showFocus();
                        item1.hideFocus();
                        break;
                    }
                    case 2: {
                        focusImage.setImageResource(item3.getGameItemObjectImageResource());
                        focusNumber.setText(item3.getGameItemObjectText());
                        focusNumber.setTextColor(item3.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item3.showFocus();
                        item2.hideFocus();
                        break;
                    }
                    case 3: {
                        focusImage.setImageResource(item4.getGameItemObjectImageResource());
                        focusNumber.setText(item4.getGameItemObjectText());
                        focusNumber.setTextColor(item4.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item4.showFocus();
                        item3.hideFocus();
                        break;
                    }
                    case 4: {
                        focusImage.setImageResource(item5.getGameItemObjectImageResource());
                        focusNumber.setText(item5.getGameItemObjectText());
                        focusNumber.setTextColor(item5.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item5.showFocus();
                        item4.hideFocus();
                        break;
                    }
                    case 5: {
                        focusImage.setImageResource(item6.getGameItemObjectImageResource());
                        focusNumber.setText(item6.getGameItemObjectText());
                        focusNumber.setTextColor(item6.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item6.showFocus();
                        item5.hideFocus();
                        break;
                    }
                    case 6: {
                        focusImage.setImageResource(item7.getGameItemObjectImageResource());
                        focusNumber.setText(item7.getGameItemObjectText());
                        focusNumber.setTextColor(item7.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item7.showFocus();
                        item6.hideFocus();
                        break;
                    }
                    case 7: {
                        focusImage.setImageResource(item8.getGameItemObjectImageResource());
                        focusNumber.setText(item8.getGameItemObjectText());
                        focusNumber.setTextColor(item8.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item8.showFocus();
                        item7.hideFocus();
                        break;
                    }
                    case 8: {
                        focusImage.setImageResource(item9.getGameItemObjectImageResource());
                        focusNumber.setText(item9.getGameItemObjectText());
                        focusNumber.setTextColor(item9.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item9.showFocus();
                        item8.hideFocus();
                        break;
                    }
                    case 9: {
                        focusImage.setImageResource(item10.getGameItemObjectImageResource());
                        focusNumber.setText(item10.getGameItemObjectText());
                        focusNumber.setTextColor(item10.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item10.showFocus();
                        item9.hideFocus();
                        break;
                    }
                    case 10: {
                        focusImage.setImageResource(item11.getGameItemObjectImageResource());
                        focusNumber.setText(item11.getGameItemObjectText());
                        focusNumber.setTextColor(item11.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item11.showFocus();
                        item10.hideFocus();
                        break;
                    }
                    case 11: {
                        focusImage.setImageResource(item12.getGameItemObjectImageResource());
                        focusNumber.setText(item12.getGameItemObjectText());
                        focusNumber.setTextColor(item12.getIsHighLight() ? Color.YELLOW : Color.WHITE);
                        item12.showFocus();
                        item11.hideFocus();
                        break;
                    }
                }
                // Scheduled before step++ so the delay index matches the tile just shown. The last
                // tile waits stepDelayValues[totalSteps - 1], always 1000 ms, before the finish
                // branch runs; a 40-step roll takes about 5300 ms of curve plus 16 × 20 ms,
                // roughly 5.6 s.
                handler.postDelayed(this, stepDelayValues[step]);
                step++;
            } else {
                // Finish branch: no further tick is posted, so the chain ends here.
                if (GameUtils.soundPool != null && GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                    GameUtils.soundPool.play(winSoundId, 0.4f, 0.4f, 1, 0, 1.0f);
                }
                // Plays the pulse on the landing tile, whose focus frame stays on.
                switch (currentIndex) {
                    case 0: {
                        item1.startAnimation(itemAnimSet);
                        break;
                    }
                    case 1: {
                        item2.startAnimation(itemAnimSet);
                        break;
                    }
                    case 2: {
                        item3.startAnimation(itemAnimSet);
                        break;
                    }
                    case 3: {
                        item4.startAnimation(itemAnimSet);
                        break;
                    }
                    case 4: {
                        item5.startAnimation(itemAnimSet);
                        break;
                    }
                    case 5: {
                        item6.startAnimation(itemAnimSet);
                        break;
                    }
                    case 6: {
                        item7.startAnimation(itemAnimSet);
                        break;
                    }
                    case 7: {
                        item8.startAnimation(itemAnimSet);
                        break;
                    }
                    case 8: {
                        item9.startAnimation(itemAnimSet);
                        break;
                    }
                    case 9: {
                        item10.startAnimation(itemAnimSet);
                        break;
                    }
                    case 10: {
                        item11.startAnimation(itemAnimSet);
                        break;
                    }
                    case 11: {
                        item12.startAnimation(itemAnimSet);
                        break;
                    }
                }
                // Recording the landing tile as the next start and resetting step makes the
                // following roll begin where this one stopped, and makes step > 0 false so
                // onAttachedToWindow restarts nothing.
                startIndex = currentIndex;
                step = 0;
                leaveButton.setVisibility(VISIBLE);
                if (callback != null) {
                    // Reported after the visual updates, with currentIndex in 0 to 11.
                    callback.onRollFinished(currentIndex);
                }
            }
        }
    };

    /**
     * Stores the type and, for the two recognised values, switches the whole set of drawables and
     * the button text colours; any other value only updates the stored type and leaves the look as
     * it was.
     */
    public void setType(int type) {
        this.type = type;
        // This value hides the ribbon and uses the little_mary drawables with common_btn buttons
        // and white button text.
        if (type == 88881) {
            ribbon.setVisibility(GONE);
            background.setBackgroundResource(R.drawable.little_mary_bg);
            focusItemBg.setBackgroundResource(R.drawable.little_mary_prize_frame);
            startButton.setBackgroundResource(R.drawable.common_btn);
            leaveButton.setBackgroundResource(R.drawable.common_btn);
            startButton.setTextColor(Color.WHITE);
            leaveButton.setTextColor(Color.WHITE);
            item1.setBorderBgRes(R.drawable.little_mary_block_bg);
            item2.setBorderBgRes(R.drawable.little_mary_block_bg);
            item3.setBorderBgRes(R.drawable.little_mary_block_bg);
            item4.setBorderBgRes(R.drawable.little_mary_block_bg);
            item5.setBorderBgRes(R.drawable.little_mary_block_bg);
            item6.setBorderBgRes(R.drawable.little_mary_block_bg);
            item7.setBorderBgRes(R.drawable.little_mary_block_bg);
            item8.setBorderBgRes(R.drawable.little_mary_block_bg);
            item9.setBorderBgRes(R.drawable.little_mary_block_bg);
            item10.setBorderBgRes(R.drawable.little_mary_block_bg);
            item11.setBorderBgRes(R.drawable.little_mary_block_bg);
            item12.setBorderBgRes(R.drawable.little_mary_block_bg);
            item1.setMaskBgRes(R.drawable.little_mary_block_mask);
            item2.setMaskBgRes(R.drawable.little_mary_block_mask);
            item3.setMaskBgRes(R.drawable.little_mary_block_mask);
            item4.setMaskBgRes(R.drawable.little_mary_block_mask);
            item5.setMaskBgRes(R.drawable.little_mary_block_mask);
            item6.setMaskBgRes(R.drawable.little_mary_block_mask);
            item7.setMaskBgRes(R.drawable.little_mary_block_mask);
            item8.setMaskBgRes(R.drawable.little_mary_block_mask);
            item9.setMaskBgRes(R.drawable.little_mary_block_mask);
            item10.setMaskBgRes(R.drawable.little_mary_block_mask);
            item11.setMaskBgRes(R.drawable.little_mary_block_mask);
            item12.setMaskBgRes(R.drawable.little_mary_block_mask);
            item1.setFocusBgRes(R.drawable.little_mary_block_focus);
            item2.setFocusBgRes(R.drawable.little_mary_block_focus);
            item3.setFocusBgRes(R.drawable.little_mary_block_focus);
            item4.setFocusBgRes(R.drawable.little_mary_block_focus);
            item5.setFocusBgRes(R.drawable.little_mary_block_focus);
            item6.setFocusBgRes(R.drawable.little_mary_block_focus);
            item7.setFocusBgRes(R.drawable.little_mary_block_focus);
            item8.setFocusBgRes(R.drawable.little_mary_block_focus);
            item9.setFocusBgRes(R.drawable.little_mary_block_focus);
            item10.setFocusBgRes(R.drawable.little_mary_block_focus);
            item11.setFocusBgRes(R.drawable.little_mary_block_focus);
            item12.setFocusBgRes(R.drawable.little_mary_block_focus);
        } else if (type == 88882) {
            ribbon.setVisibility(VISIBLE);
            background.setBackgroundResource(R.drawable.little_mary_xmas_bg);
            focusItemBg.setBackgroundResource(R.drawable.little_mary_xmas_prize_frame);
            startButton.setBackgroundResource(R.drawable.little_mary_xmas_btn);
            leaveButton.setBackgroundResource(R.drawable.little_mary_xmas_btn);
            startButton.setTextColor(Color.BLACK);
            leaveButton.setTextColor(Color.BLACK);
            item1.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item2.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item3.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item4.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item5.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item6.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item7.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item8.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item9.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item10.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item11.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item12.setBorderBgRes(R.drawable.little_mary_xmas_block_bg);
            item1.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item2.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item3.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item4.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item5.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item6.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item7.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item8.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item9.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item10.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item11.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item12.setMaskBgRes(R.drawable.little_mary_xmas_block_mask);
            item1.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item2.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item3.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item4.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item5.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item6.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item7.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item8.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item9.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item10.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item11.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
            item12.setFocusBgRes(R.drawable.little_mary_xmas_block_focus);
        }
    }

    /**
     * A callback has to be set before the start button is pressed, since its listener calls
     * start() on it directly.
     */
    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public void setReplayable(boolean replayable) {
        this.replayable = replayable;
    }

    public boolean getReplayable() {
        return replayable;
    }

    /**
     * start() returning true lets a press begin a roll; onRollFinished receives the landing tile
     * and onLeave the tile focused when leave is tapped, both as 0 to 11 matching item1 to item12.
     */
    public interface Callback {
        public boolean start();
        public void onLeave(int index);
        public void onRollFinished(int index);
    }
}
