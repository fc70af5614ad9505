/*
 * Builds one button per shop item when constructed, and on each show() labels them from the
 * shop_items string array plus the billing price, then slides the dialog in. Child buttons are
 * added in ITEM_IDS order, so show() looks up a button, its label and its price by the same index,
 * and the three must stay aligned. A tap passes that button's item id to the listener, if one is
 * set.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendefen.guaguahappy_classic.R;

import pricing.PriceConfig;

/**
 * The shop: free coins for a video (item 9999), then the coin, lucky ticket and super ticket packs
 * (items 10000-10009, see PriceConfig.getSku) with the prices the billing query gave.
 */
public class ShopDialog extends SlideDialog<ShopDialog.ShopListener> {
    /**
     * Index 0 is the video item, which has no price; each other id maps to its SKU through
     * PriceConfig.getSku as itemId - 10000.
     */
    private static final int[] ITEM_IDS = {9999, 10000, 10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008, 10009};

    private LinearLayout itemContainer;

    public ShopDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.shop_dialog);
        itemContainer = (LinearLayout) findViewById(R.id.id_shop_item_container);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Copied into a final local so each anonymous listener captures its own id rather than
            // the loop counter.
            final int itemId = ITEM_IDS[i];
            Button button = new Button(context);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onItemSelected(itemId);
                    }
                }
            });
            itemContainer.addView(button);
        }
    }

    public void show() {
        String[] labels = getResources().getStringArray(R.array.shop_items);
        // Parallel to ITEM_IDS by index. A null entry shows the label alone; that covers the video
        // item and any price field still at its default null. For example, index 1 shows
        // labels[1], two spaces, then priceCoins50000.
        String[] prices = {null, PriceConfig.priceCoins50000, PriceConfig.priceCoins200000, PriceConfig.priceCoins450000,
                PriceConfig.priceCoins1500000, PriceConfig.priceCheater20, PriceConfig.priceCheater50,
                PriceConfig.priceCheater100, PriceConfig.priceDiamond5, PriceConfig.priceDiamond20, PriceConfig.priceDiamond50};
        for (int i = 0; i < ITEM_IDS.length; i++) {
            ((Button) itemContainer.getChildAt(i)).setText(prices[i] == null ? labels[i] : labels[i] + "  " + prices[i]);
        }
        // Labels are reset before the slide, so each showing uses the prices as they stand at that
        // moment.
        slideIn();
    }

    public interface ShopListener extends Listener {
        void onItemSelected(int itemId);
    }
}
