package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

/**
 * The lobby's top bar: a title button, the coin balance and a menu of more items. A tap on the
 * title or on a menu item is reported with that item's id.
 */
public class ActionBar extends RelativeLayout {
    private Button titleButton;
    private Button moreButton;
    private TextView moneyText;
    private int titleItemId;
    private int[] moreItemIds;
    private PopupMenu menu;
    private ActionBarListener callBack;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.action_bar, this);
        titleButton = (Button) findViewById(R.id.id_action_bar_title_btn);
        moreButton = (Button) findViewById(R.id.id_action_bar_more_btn);
        moneyText = (TextView) findViewById(R.id.id_action_bar_money_text);
        titleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    return;
                }
                if (titleItemId != 0) {
                    callBack.onItemClick(titleItemId);
                } else {
                    callBack.onTitleClick();
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.show();
                }
            }
        });
    }

    public void setTitle(int titleRes, int titleItemId) {
        titleButton.setText(titleRes);
        this.titleItemId = titleItemId;
    }

    /**
     * Item ids count from 1; item n is labelled by entry n-1 of action_bar_items.
     */
    public void setMoreItems(int[] itemIds) {
        moreItemIds = itemIds;
    }

    public void initMenu() {
        menu = new PopupMenu(getContext(), moreButton);
        String[] labels = getResources().getStringArray(R.array.action_bar_items);
        for (int itemId : moreItemIds) {
            menu.getMenu().add(0, itemId, 0, labels[itemId - 1]);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (callBack != null) {
                    callBack.onItemClick(item.getItemId());
                }
                return true;
            }
        });
        moreButton.setVisibility(moreItemIds.length > 0 ? VISIBLE : GONE);
    }

    /**
     * The lobby's bar has no back button; the Back key serves.
     */
    public void showBackButton(boolean show) {
    }

    /**
     * The game has no sign-in, so there is no login button to show.
     */
    public void showLoginButton(boolean show) {
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public void setCallBack(ActionBarListener callBack) {
        this.callBack = callBack;
    }

    public interface ActionBarListener {
        void onItemClick(int itemId);

        void onTitleClick();
    }
}
