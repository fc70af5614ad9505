/*
 * Shop item box: onFinishInflate looks up its goods text, cost text and goods image, and the
 * setters write straight into those children. setItemPressed swaps the whole box background
 * between a pressed and a resting drawable. The setters do no null checks, so they expect
 * initViews to have run.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

public class IapBox extends RelativeLayout {
    private View root;
    private TextView goodsText;
    private TextView costText;
    private ImageView goodsImage;
    private ItemListener callBack;

    public IapBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        // root is the box itself, so both the lookups and the background swaps act on this view.
        root = this;
        goodsText = (TextView)findViewById(R.id.id_goods_text);
        costText = (TextView)root.findViewById(R.id.id_cost_text);
        goodsImage = (ImageView)root.findViewById(R.id.id_goods_image);
    }




    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setCallBack(ItemListener callBack) {
        this.callBack = callBack;
    }
    // 设置按下或没按下的背景
    public void setItemPressed(boolean isPressed) {
        // Replaces the whole background of the box rather than changing a child view.
        root.setBackgroundResource(isPressed ?
                R.drawable.iap_item_press :
                R.drawable.iap_item_rest);
    }

    // 设置价格文字
    public void setCostText(String costString) {
        costText.setText(costString);
    }

    // 设置商品图片
    public void setGoodsImage(int imageRes) {
        goodsImage.setImageResource(imageRes);
    }

    // 设置商品名字
    public void setGoodsText(String goodsString) {
        goodsText.setText(goodsString);
    }


    public interface ItemListener {
    }
}
