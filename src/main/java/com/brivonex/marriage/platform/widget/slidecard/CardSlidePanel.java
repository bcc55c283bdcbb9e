package com.brivonex.marriage.platform.widget.slidecard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片面板：一次显示一张卡片，卡片上每个用户一格（头像和可勾选的昵称），勾选记入 CardDataItem.selectedUsers；
 * vanishCard 移走当前卡片并显示下一张
 */
public class CardSlidePanel extends FrameLayout {

    private final List<CardDataItem> cards = new ArrayList<>();
    private int shownIndex = 0;
    private CardSwitchListener listener;

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public void fillData(List<CardDataItem> data) {
        cards.clear();
        cards.addAll(data);
        shownIndex = 0;
        showCard();
    }

    public void appendData(List<CardDataItem> data) {
        cards.addAll(data);
        if (getChildCount() == 0) {
            showCard();
        }
    }

    /** Cards not yet vanished, the shown one included. */
    public int getVisibleCardCount() {
        return cards.size() - shownIndex;
    }

    public void hideCards() {
        removeAllViews();
    }

    public void vanishCard(int type) {
        if (shownIndex >= cards.size()) {
            return;
        }
        // the vanishing card still counts while its listener runs
        if (listener != null) {
            listener.onCardVanish(shownIndex, type);
        }
        shownIndex++;
        showCard();
    }

    private void showCard() {
        removeAllViews();
        if (shownIndex >= cards.size()) {
            return;
        }
        final CardDataItem item = cards.get(shownIndex);
        GridLayout grid = new GridLayout(getContext());
        // the card is white; an empty panel shows the screen's dark background under the tip
        grid.setBackgroundColor(Color.WHITE);
        grid.setColumnCount(3);
        for (final User user : item.users) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView avatar = new ImageView(getContext());
            ImageLoader.getInstance().displayImage(ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user.getImg(), AppSession.thumbnailWidth), avatar, AppSession.getAvatarImageOptions());
            cell.addView(avatar, new LinearLayout.LayoutParams(AppSession.thumbnailWidth / 2, AppSession.thumbnailWidth / 2));
            final CheckBox check = new CheckBox(getContext());
            check.setText(user.getUser_name());
            check.setChecked(item.selectedUsers.contains(user));
            check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check.isChecked()) {
                        item.selectedUsers.add(user);
                    } else {
                        item.selectedUsers.remove(user);
                    }
                }
            });
            cell.addView(check);
            // the three columns share the card's width
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(cell, params);
        }
        final int index = shownIndex;
        grid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, index);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onShow(index);
        }
    }
}
