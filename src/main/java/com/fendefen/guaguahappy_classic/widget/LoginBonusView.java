/*
 * Draws a 20-day login bonus calendar as a grid with four cells per row. The constructor reads the
 * dimensions, decodes the bitmaps and at once calls loadLoginBonus. That method asks GameUtils for
 * the login day count and whether a reward is due, fills 20 GridCell slots through ScratchOdds,
 * precomputes each cell and icon rectangle and asks for a redraw. onDraw then paints in layers:
 * cell bases, block masks, reward icons, day numbers, reward values, and a final mask over the
 * days already passed. loadLoginBonus and getRedeemData use the same rule to pick the reward slot.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.GameUtils;
import app.scratch.ScratchOdds;

import app.scratch2.GridCell;

public class LoginBonusView extends View {
    private Context context;
    private Paint paint;

    /**
     * Twenty cells at four per row gives five rows; the arrays and all the drawing loops take
     * their size from this.
     */
    private int cellCount = 20;
    private float cellSize;
    private float cellGapX;
    private float cellGapY;
    private float twoDigitPad;
    private float oneDigitPad;
    private float numberTextSize;
    private float numberBaselineY;
    private float valueTextSize;
    private float valueBaselineY;
    private float iconTopPad;
    private float iconBottomPad;
    private float iconLeftPad;
    private float iconRightPad;
    // 登录的天数
    private int loginDays = 0;
    /**
     * Stays false until loadLoginBonus has built rewards and the rectangles, and onDraw paints
     * nothing before that.
     */
    private boolean dataReady = false;
    // 是不是有登录奖励
    private boolean existLoginBonus = false;

    private RectF[] cellRects;
    private RectF[] iconRects;

    private Bitmap coinBitmapSmall;
    private Bitmap coinBitmapLarge;
    private Bitmap cheaterCardBitmap1;
    private Bitmap cheaterCardBitmap2;
    private Bitmap blockOffBitmap;
    private Bitmap blockOnBitmap;
    private Bitmap blockMaskBitmap;
    private Bitmap loginMaskBitmap;

    private GridCell[] rewards;

    public LoginBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    private void initResources() {
        paint = new Paint();

        // 初始化大小，这些需要和图片的大小一起放置好
        twoDigitPad = getResources().getDimension(R.dimen.scale_5dp);
        oneDigitPad = getResources().getDimension(R.dimen.scale_7dp);
        numberTextSize = getResources().getDimension(R.dimen.scale_11dp);
        valueTextSize = getResources().getDimension(R.dimen.scale_12dp);
        numberBaselineY = getResources().getDimension(R.dimen.scale_13dp);
        valueBaselineY = getResources().getDimension(R.dimen.scale_73dp);
        cellSize = getResources().getDimension(R.dimen.scale_78dp);
        cellGapX = getResources().getDimension(R.dimen.scale_6dp);
        cellGapY = getResources().getDimension(R.dimen.scale_3dp);
        iconTopPad = getResources().getDimension(R.dimen.scale_5dp);
        iconBottomPad = getResources().getDimension(R.dimen.scale_21dp);
        iconLeftPad = getResources().getDimension(R.dimen.scale_13dp);
        iconRightPad = getResources().getDimension(R.dimen.scale_13dp);

        coinBitmapSmall     = loadBitmap(R.drawable.coin_mountain_icon2);
        coinBitmapLarge     = loadBitmap(R.drawable.coin_mountain_icon3);
        cheaterCardBitmap1  = loadBitmap(R.drawable.cheater_card_icon1);
        cheaterCardBitmap2  = loadBitmap(R.drawable.cheater_card_icon2);

        blockOffBitmap      = loadBitmap(R.drawable.little_mary_block_bg_off);
        blockOnBitmap       = loadBitmap(R.drawable.little_mary_block_bg_on);
        blockMaskBitmap     = loadBitmap(R.drawable.little_mary_block_mask);
        loginMaskBitmap     = loadBitmap(R.drawable.login_bonus_item_mask);

        // At this point in construction dataReady is always false, so the first load, with
        // isRedeem false, happens while the view is being created.
        if (!dataReady) {
            // 数据还没准备好时先加载一次
            loadLoginBonus(false);
        }
    }

    public Bitmap loadBitmap(int resId) {
        // 解码图片的选项
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes with default options, and returns null when no Resources are available.
        return getResources() != null ? BitmapFactory.decodeResource(getResources(), resId, options) : null;
    }

    // 算当前的状态，是不是有登录奖励，返回要领取的奖励
    public GridCell loadLoginBonus(boolean isRedeem) {
        // Both values are read again on every call, so each load rebuilds the grid from the
        // current login state.
        loginDays = GameUtils.getLoginDays(context, isRedeem);
        existLoginBonus = GameUtils.isLoginRewardDue(context);
        // 得到了 cell 的个数，构造出个数组
        rewards = new GridCell[cellCount];

        // 创建每个格子的数据，再填充奖励
        for (int i = 0; i < cellCount; i++) {
            // Each slot gets its own GridCell before fillPrizeSlots receives the array.
            rewards[i] = new GridCell();
        }
        ScratchOdds.fillPrizeSlots(rewards);


        cellRects   = new RectF[cellCount];
        iconRects  = new RectF[cellCount];


        for (int i = 0; i < cellCount; i++) {
            // 每行固定4格。分别算出来，方块 和 数值 的位置
            int row = i / 4;
            int col = i % 4;

            cellRects[i] = new RectF(
                    (cellSize + cellGapX) * col,
                    (cellSize + cellGapY) * row,
                    (cellSize + cellGapX) * col + cellSize,
                    (cellSize + cellGapY) * row + cellSize);

            // The icon area is the cell inset by the icon pads. The larger bottom pad leaves room for
            // the value text, whose baseline is near the cell bottom.
            iconRects[i] = new RectF(
                    (cellSize + cellGapX) * col + iconLeftPad,
                    (cellSize + cellGapY) * row + iconTopPad,
                    (cellSize + cellGapX) * col + cellSize - iconRightPad,
                    (cellSize + cellGapY) * row + cellSize - iconBottomPad);

        }
        // Set only after rewards and both rectangle arrays exist, since onDraw reads all three.
        dataReady = true;
        refreshView();
        // When a reward is due, the slot is loginDays itself; otherwise it is the last claimed
        // slot, loginDays - 1. For example, loginDays 3 gives slot 3 if due and slot 2 if not,
        // while loginDays 0 with nothing due gives -1, clamped to 0 below.
        int rewardIndex = existLoginBonus ? loginDays : (loginDays - 1);
        rewardIndex = (rewardIndex>=0)?(rewardIndex):0;
        return rewards[rewardIndex];
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataReady) {
            paint.setColor(0xffeeeeee);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // 先画方块的底图
            for (int i = 0; i < cellCount; i++) {
                // Only the cell with index loginDays gets the on background, and only while a
                // reward is due.
                if (existLoginBonus && i == loginDays) {
                    canvas.drawBitmap(blockOnBitmap, null, cellRects[i], paint);
                } else {
                    canvas.drawBitmap(blockOffBitmap, null, cellRects[i], paint);
                }
                // 蒙版
                canvas.drawBitmap(blockMaskBitmap, null, cellRects[i], paint);
            }

            // 画奖励的图片
            for (int i = 0; i < cellCount; i++) {
                // 根据数值选择图片
                Bitmap rewardBitmap;
                // Amounts from 1001 to 9999 use the small coin pile and 10000 and up the large
                // one; anything up to 1000 shows a cheater card, icon 1 for exactly 1 and icon 2
                // otherwise, so 1000 itself gets icon 2.
                if (rewards[i].amount > 1000 && rewards[i].amount < 10000) {
                    rewardBitmap = coinBitmapSmall;
                } else if (rewards[i].amount >= 10000) {
                    rewardBitmap = coinBitmapLarge;
                } else {
                    if (rewards[i].amount == 1) {
                        rewardBitmap = cheaterCardBitmap1;
                    } else {
                        rewardBitmap = cheaterCardBitmap2;
                    }
                }
                switch (rewards[i].kind) {
                    case 7777770:
                        canvas.drawBitmap(rewardBitmap, null, iconRects[i], paint);
                        break;
                    case 7777771:
                        canvas.drawBitmap(rewardBitmap, null, iconRects[i], paint);
                        break;
                    default:
                        canvas.drawBitmap(rewardBitmap, null, iconRects[i], paint);
                        break;
                }
            }

            // 输出这些文字
            paint.setTextSize(numberTextSize);
            paint.setStyle(Paint.Style.FILL);
            // 输出几号
            for (int i = 0; i < cellCount; i++) {
                int row = i / 4;
                int col = i % 4;

                paint.setColor(0xFF004E80);

                // i < 9 means the label is 1 to 9, a single digit, which takes oneDigitPad; labels
                // 10 to 20 use twoDigitPad.
                canvas.drawText(String.valueOf(i + 1), (cellSize + cellGapX) * col +
                                ((i < 9) ? oneDigitPad : twoDigitPad),
                        (cellSize + cellGapY) * row + numberBaselineY, paint);

            }

            // The value texts are drawn in white at valueTextSize, after the day numbers are done
            // with the blue color.
            paint.setColor(0xffffffff);
            paint.setTextSize(valueTextSize);
            paint.setStyle(Paint.Style.FILL);

            // 画奖励的数值
            for (int i = 0; i < cellCount; i++) {
                int row = i / 4;
                int col = i % 4;

                String valueText = "";
                // Amounts above 1000 are printed as the plain number, and smaller ones as a count
                // such as x3.
                if (rewards[i].amount > 1000) {
                    valueText = String.valueOf(rewards[i].amount);
                } else {
                    valueText = "x" + rewards[i].amount;
                }
                // Centers the text in the cell: for a text w wide the left pad is (cellSize - w) /
                // 2, so text half a cell wide starts a quarter cell in.
                float padWidth = (cellSize - paint.measureText(valueText)) / 2.0f;

                canvas.drawText(valueText, (cellSize + cellGapX) * col + padWidth,
                        (cellSize + cellGapY) * row + valueBaselineY, paint);
            }

            // 已经登录过的天数盖上蒙版
            for (int i = 0; i < cellCount; i++) {
                // Drawn last, so the mask covers the base, icon and both texts of every day before
                // loginDays.
                if (i < loginDays) {
                    canvas.drawBitmap(loginMaskBitmap, null, cellRects[i], paint);
                }
            }
        }
    }

    public void refreshView() {
        invalidate();
    }

    public boolean getIsExistLoginBonus() {
        return existLoginBonus;
    }

    public int getLoginDays() {
        return loginDays;
    }

    // 拿到要显示的奖励
    public GridCell getRedeemData() {
        // Applies the same slot rule as loadLoginBonus to the stored state, without asking
        // GameUtils again.
        if (existLoginBonus) {
            return rewards[loginDays];
        } else {
            return rewards[(loginDays - 1 >= 0) ? (loginDays - 1) : 0];
        }

    }

}
