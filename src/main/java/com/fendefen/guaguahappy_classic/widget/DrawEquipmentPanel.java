/*
 * Nine-card pick panel: after inflation it looks up nine RotateEquipmentCard children in a fixed
 * order and gives each one a callback that shares the panel's state. The first card to start
 * rotating sets selectedIndex and locks every card. The other cards are then flipped, and when the
 * chosen card finishes turning the close button appears. close resets the cards and hides the
 * panel, and only the animated path reports selectedIndex to the OnSelectListener, once the zoom
 * animation ends. The panel consumes every touch, so nothing underneath reacts while it is shown.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

public class DrawEquipmentPanel extends RelativeLayout {
    /**
     * Points at this view itself; close and the close button's click handler check it before using
     * it.
     */
    private DrawEquipmentPanel panelView;
    private Context context;
    private RotateEquipmentCard[] cards;
    private OnSelectListener callBack;
    /**
     * Written by both onRotateStart and onRotateEnd, and read only when an animated close
     * finishes.
     */
    private int selectedIndex;
    /**
     * Sets the length of cards and every loop bound here, so it must match the nine ids listed in
     * setupViews.
     */
    private final int cardCount = 9;
    private Button closeButton;


    public DrawEquipmentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.panelView = this;
        cards = new RotateEquipmentCard[cardCount];
    }

    // 这里是9张牌的 设置。9张牌，按顺序 左上，上边，右上，左边，中间，右边，左下，底部，右下。
    private void setupViews() {
        // Returning true consumes every touch that reaches the panel, so views behind it get no
        // events while it is visible.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 按顺序加载9张牌
        int[] cardViewIds = new int[]{
                R.id.id_rotate_equipment_card_left_top,
                R.id.id_rotate_equipment_card_top,
                R.id.id_rotate_equipment_card_right_top,
                R.id.id_rotate_equipment_card_left,
                R.id.id_rotate_equipment_card_center,
                R.id.id_rotate_equipment_card_right,
                R.id.id_rotate_equipment_card_left_bottom,
                R.id.id_rotate_equipment_card_bottom,
                R.id.id_rotate_equipment_card_right_bottom
        };

        // 分别设置每张牌的交互事件
        for (int i = 0; i < cardCount; i++) {
            // The array slot follows the id order above; for example, slot 4 is the center card
            // and slot 8 the bottom right one.
            cards[i] = (RotateEquipmentCard) this.findViewById(cardViewIds[i]);
            cards[i].setCallBack(new RotateEquipmentCard.RotateCallBack() {
                @Override
                public void onRotateEnd(int cardIndex) {
                    // 记录下选中的了哪一张牌
                    selectedIndex = cardIndex;
                    // 显示close button
                    closeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRotateStart(int cardIndex) {
                    // 记录下选中的位置，禁止所有的牌再旋转。
                    selectedIndex = cardIndex;
                    // All nine cards are locked, the turning one included, so no second card can
                    // be picked while the first one turns.
                    for (int i = 0; i < cardCount; i++) {
                        cards[i].setCanRotate(false);
                    }
                }

                @Override
                public void onRotateOthers(int cardIndex) {
                    // 翻转除选中以外的其他牌
                    for (int i = 0; i < cardCount; i++) {
                        // Every card whose slot differs from cardIndex is flipped, so the card's
                        // reported index is treated as its array slot.
                        if (i != cardIndex) {
                            cards[i].flip();
                        }
                    }

                }
            });
        }

        // close button
        closeButton = (Button) this.findViewById(R.id.id_panel_close_btn);
        // The button is looked up after the card callbacks are built; this order works because
        // onRotateEnd only runs later, when a card finishes turning.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelView != null) {
                    close(true);
                }
            }
        });
    }

    // 关闭面板，重置所有的牌；带动画时，在动画结束后回调选中的位置
    public void close(boolean withAnimation) {
        if (panelView != null) {
            // Clears the background to fully transparent before the panel hides.
            panelView.setBackgroundColor(0x00000000);

            for (int i = 0; i < cardCount; i++) {
                cards[i].reset();
            }
            // Hidden again, so the next time the panel is shown there is no close button until a
            // card is picked.
            closeButton.setVisibility(View.GONE);
            if (withAnimation) {
                Animation animation = AnimationHelper.createZoomAnimation(false, 0.5f, 0.5f);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The panel stays on screen while the zoom runs and leaves the layout only
                        // when the zoom ends.
                        panelView.setVisibility(View.GONE);

                        if (callBack != null) {
                            callBack.onSelected(selectedIndex);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                panelView.startAnimation(animation);
            } else {
                // Without animation the panel hides at once and the listener is not called, so the
                // selection is not reported.
                panelView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups need the inflated children, so setup runs here and not in the
        // constructor.
        setupViews();
    }

    public void setCallBack(OnSelectListener callBack) {
        this.callBack = callBack;
    }

    public interface OnSelectListener {
        void onSelected(int selectedIndex);
    }
}
