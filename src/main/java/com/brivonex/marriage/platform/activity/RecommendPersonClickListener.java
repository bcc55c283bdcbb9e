package com.brivonex.marriage.platform.activity;

import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.model.User;

/**
 * Tapping an avatar takes the user out of the greeting or back in; the tick shows who is in.
 */
class RecommendPersonClickListener implements View.OnClickListener {

    final RecommendActivity activity;
    final User user;
    final ImageView tick;
    final RoundedImageView avatar;

    RecommendPersonClickListener(RecommendActivity activity, User user, ImageView tick, RoundedImageView avatar) {
        this.activity = activity;
        this.user = user;
        this.tick = tick;
        this.avatar = avatar;
    }

    @Override
    public void onClick(View v) {
        if (activity.seleteListData.remove(user)) {
            activity.unSelectUser--;
            tick.setVisibility(View.INVISIBLE);
        } else {
            activity.seleteListData.add(user);
            activity.unSelectUser++;
            tick.setVisibility(View.VISIBLE);
        }
        activity.userStringBuffer.setLength(0);
        for (User item : activity.seleteListData) {
            activity.userStringBuffer.append("-" + item.getId());
        }
        activity.checkouUserNum();
    }
}
