/*
 * Game board cell made of five child views found after inflation: border, mask, object image, text
 * and focus. showFocus and hideFocus toggle the border's pressed state together with the focus
 * view's visibility. The setters update the child views, while the image resource, text and
 * highlight flag are also kept in fields for the getters.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

public class LittleMaryGameItemView extends RelativeLayout {
    // 五个子view：外边框、蒙版、物体图片、文字、选中框
    private View border = null;
    private View mask = null;
    private ImageView objectImageView = null;
    private TextView objectTextView = null;
    private View focus = null;

    private int objectImageRes;
    private String objectText;
    private boolean highLight;
    private Context context;


    public LittleMaryGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void setupViews(Context context) {
        border = (View) findViewById(R.id.id_game_item_border);
        mask = (View) findViewById(R.id.id_game_item_mask);
        objectImageView = (ImageView) findViewById(R.id.id_game_item_object);
        objectTextView = (TextView) findViewById(R.id.id_game_item_text);
        focus = (View) findViewById(R.id.id_game_item_focus);
    }

    // 边框设为按下状态，显示选中框
    public void showFocus() {
        // setPressed lets the border's background drawable show its pressed state while the focus
        // view is visible.
        border.setPressed(true);
        this.focus.setVisibility(View.VISIBLE);
    }

    public void hideFocus() {
        border.setPressed(false);
        // GONE also removes the focus view from layout until showFocus runs again.
        this.focus.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews(context);
    }

    // 这个设置这个图片
    public void setGameItemObjectImageResource(int resId) {
        // The id is stored before the null check, so it is kept even when this is called before
        // inflation; the image itself is only applied once the view exists.
        objectImageRes = resId;
        if (objectImageView == null) {
            return;
        }
        objectImageView.setImageResource(resId);
    }

    // 设置这个图片，显示的字符
    public void setGameItemObjectText(String text) {
        if (objectTextView == null) {
            return;
        }
        objectTextView.setText(text);
        // Unlike the image id, the text is stored only after the view exists, so a call made
        // before inflation leaves objectText unchanged.
        objectText = text;
    }

    // 设置TextColor，而且把highlight存一下。
    public void setIsHighLight(boolean isHighLight) {
        highLight = isHighLight;
        // Opaque yellow when highlighted and opaque white otherwise; this expects the text view to
        // have been found already.
        objectTextView.setTextColor(highLight ? 0xffffff00 : 0xffffffff);
    }

    public int getGameItemObjectImageResource() {
        return objectImageRes;
    }

    public String getGameItemObjectText() {
        return objectText;
    }

    public boolean getIsHighLight() {
        return highLight;
    }

    public void setBorderBgRes(int resId) {
        border.setBackgroundResource(resId);
    }

    public void setFocusBgRes(int resId) {
        focus.setBackgroundResource(resId);
    }

    // 蒙版背景
    public void setMaskBgRes(int resId) {
        mask.setBackgroundResource(resId);
    }
}
