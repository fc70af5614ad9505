package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fendefen.guaguahappy_classic.R;

/**
 * One of DrawEquipmentPanel's nine cards. It lies face down; a tap turns it face up about its
 * vertical axis, if rotating is allowed. A tapped card reports the start and end of its turn and
 * asks for the others to be flipped; flip() turns a card without reporting.
 */
public class RotateEquipmentCard extends View {
    // the panel's order of cards, so the index reported is the one DrawEquipmentPanel uses
    private static final int[] CARD_IDS = new int[]{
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
    private static final int BACK_COLOR = 0xFF1565C0;
    private static final int FACE_COLOR = 0xFFFFD54F;
    // each half of a turn, edge-on at its end
    private static final long HALF_TURN_DURATION = 200;

    private RotateCallBack callBack;
    private boolean canRotate = true;

    public RotateEquipmentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACK_COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canRotate) {
                    return;
                }
                final int index = getIndex();
                if (callBack != null) {
                    callBack.onRotateStart(index);
                }
                turn(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onRotateOthers(index);
                            callBack.onRotateEnd(index);
                        }
                    }
                });
            }
        });
    }

    public interface RotateCallBack {
        void onRotateEnd(int cardIndex);

        void onRotateStart(int cardIndex);

        void onRotateOthers(int cardIndex);
    }

    private int getIndex() {
        for (int i = 0; i < CARD_IDS.length; i++) {
            if (CARD_IDS[i] == getId()) {
                return i;
            }
        }
        return -1;
    }

    // Turns edge-on, shows the face, and turns back flat; endAction runs once it lies flat.
    private void turn(final Runnable endAction) {
        animate().rotationY(90).setDuration(HALF_TURN_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(FACE_COLOR);
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_TURN_DURATION).withEndAction(endAction);
            }
        });
    }

    public void setCallBack(RotateCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public void flip() {
        turn(null);
    }

    // Face down again and free to turn, with any turn under way stopped.
    public void reset() {
        animate().cancel();
        setRotationY(0);
        setBackgroundColor(BACK_COLOR);
        canRotate = true;
    }
}
