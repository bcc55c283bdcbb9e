/*
 * Handles a tap on a search result's like icon: it disables the icon, logs an event and reads the
 * User that the adapter stored in the view's tag. A user marked hot is stopped by a VIP dialog
 * unless the session holds privilege 4. Any other user gets a like message with a greeting over
 * the socket and is recorded as greeted, and then the icon is refreshed or animated.
 */
package com.brivonex.marriage.platform.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivonex.marriage.platform.upload.GreetingText;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.websocket.SocketManager;

@TargetApi(11)
class LikeClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    LikeClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        // Disabled first so repeated taps cannot send a second like; nothing in this listener
        // enables it again.
        view.setEnabled(false);

        activity.event("search_gouda");

        // The tag is the row's User, set by the activity's adapter when the row is bound.
        User other = (User) view.getTag();

        if ("1".equals(other.getHot()) && !AppSession.hasPrivilege(4)) {
            activity.showVipCommonDialog("TA\u7684\u4eca\u65e5\u70ed\u5ea6\u5df2\u6ee1\uff0c\u8d76\u5feb\u5347\u7ea7VIP\uff0c\u70ed\u5ea6\u6ee1\u4e86\u4e5f\u80fd\u968f\u65f6\u52fe\u642d\uff01",
                    "hot");
        } else {

            String greeting = GreetingText.getGreeting();

            Message message = new Message();
            message.setType("message");
            message.setMedia("like");
            message.setContent(greeting);
            message.setTo_client_id(other.getId());
            message.setImg(other.getImg());
            message.setUser_name(other.getUser_name());
            SocketManager.send(message);

            // Once the user is recorded here, the adapter's hasHello check binds this row with the
            // selected icon and no listener.
            HelloReceiveManager.addHello(other.getId());

            // Below API 11 there is no animator, so the list is rebound to show the new state;
            // otherwise the icon scales from 1 to 1.5 over 150 ms and stays enlarged.
            if (Build.VERSION.SDK_INT < 11) {
                activity.adapter.notifyDataSetChanged();

            } else {
                activity.likeValueAnimator = ValueAnimator.ofFloat(1f, 1.5f);
                activity.likeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                activity.likeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentScale = (Float) activity.likeValueAnimator.getAnimatedValue();
                        view.setScaleX(currentScale);
                        view.setScaleY(currentScale);
                    }
                });
                activity.likeValueAnimator.setDuration(150).start();
            }
        }
    }
}
