/*
 * Purchase item view: after inflation it finds its child views and installs a touch listener that
 * shrinks the view to 90% on press and scales it back on release or cancel. A lift inside the
 * bounds reports productId to the ProductClickListener, but only after a product id other than -1
 * has been set. The setters fill in the buy text, pay text, pay image and ad markers, and each one
 * does nothing when its child view was not found.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

public class IabView extends RelativeLayout {
    private Context context = null;
    private View payItemImage;
    private View adIcon;
    private View adLabel;
    private TextView buyItemText;
    private TextView payItemText;
    private ProductClickListener callBack;
    /**
     * -1 means no product has been assigned yet; touches on such a view still animate but never
     * call back.
     */
    private int productId = -1;
    /**
     * Both animations belong to this view. setupViews gives them 50 ms durations, and pressAnim
     * keeps the 90% scale after it ends.
     */
    private final Animation pressAnim = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    private final Animation releaseAnim = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);


    public IabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 找到子view，设置按下和抬起的动画
    private void setupViews(final Context context) {
        // Durations and fill are set here, once per inflation, because the field initializers only
        // build the scale ranges.
        pressAnim.setDuration(50);
        pressAnim.setFillAfter(true);
        releaseAnim.setDuration(50);

        buyItemText = (TextView) findViewById(R.id.id_buy_item_text);
        payItemText = (TextView) findViewById(R.id.id_pay_item_text);
        payItemImage = findViewById(R.id.id_pay_item_image);
        adIcon = findViewById(R.id.id_ad_icon);
        adLabel = findViewById(R.id.id_ad_label);

        // 处理按钮点击事件
        this.setOnTouchListener(new View.OnTouchListener() {
            // The view's bounds in parent coordinates, recorded on ACTION_DOWN.
            private Rect viewRect;
            private boolean isUpInside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressAnim);
                        // 记录下位置
                        isUpInside = true;
                        viewRect = new Rect(v.getLeft(), v.getTop(),
                                v.getRight(), v.getBottom());
                        break;
                    // If no DOWN was seen, the bounds are captured on the first move instead, so
                    // the contains check always has a rectangle.
                    case MotionEvent.ACTION_MOVE:
                        // 移动的时候，记录下是不是还在里面，只在抬起来的时候处理
                        if (viewRect == null) {
                            viewRect = new Rect(v.getLeft(), v.getTop(),
                                    v.getRight(), v.getBottom());
                        }
                        // Event coordinates are view-relative, so they are shifted by left and
                        // top; with bounds (0, 50)–(200, 150), a touch at (20, 120) maps to (20,
                        // 170), below the bottom edge, so isUpInside becomes false.
                        isUpInside = viewRect.contains(
                                v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // The callback runs before the release animation starts, and only when the
                        // last known position was inside the bounds.
                        if (isUpInside) {
                            if (callBack != null && productId != -1) {
                                callBack.onProductClick(productId);
                            }
                        }
                        v.startAnimation(releaseAnim);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(releaseAnim);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps this view receiving MOVE and UP after DOWN.
                return true;
            }
        });
    }

    // 显示或隐藏广告图标和标签
    public void setAdVisible(boolean isAd) {
        if (adIcon != null) {
            // GONE also removes the icon's space from the layout, not just its drawing.
            adIcon.setVisibility(isAd ? View.VISIBLE : View.GONE);
        }
        if (adLabel != null) {
            adLabel.setVisibility(isAd ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews(context);
    }

    // 设置购买项的文字
    public void setBuyItemText(String buyItemString) {
        if (buyItemText != null) {
            buyItemText.setText(buyItemString);
        }
    }

    public void setPayItemImgRes(int imgRes) {
        if (payItemImage != null) {
            // 没有图片的话隐藏
            if (imgRes == 0) {
                // Resource id 0 means no image, so the view is removed from layout; any other id
                // becomes the view's background and the view is shown again.
                payItemImage.setVisibility(View.GONE);
            } else {
                payItemImage.setVisibility(View.VISIBLE);
                payItemImage.setBackgroundResource(imgRes);
            }
        }
    }

    // 设置支付项的文字
    public void setPayItemText(String payItemString) {
        if (payItemText != null) {
            payItemText.setText(payItemString);
        }
    }

    /**
     * Returns -1 until setProductId has been called.
     */
    public int getProductId() {
        return productId;
    }

    // 外面调这个 接口，设置点击事件。
    public void setCallBack(ProductClickListener callBack) {
        this.callBack = callBack;
    }

    // 外面调这个设置，点击的id
    public void setProductId(int productId) {
        this.productId = productId;
    }

    // 按钮的点击事件回调
    public interface ProductClickListener {
        void onProductClick(int selectedId);
    }
}
