/*
 * Handles a tap on a like view in either recommendation adapter. It reads the User from the view's
 * tag, sends a like message carrying a greeting over the socket, and records the greeting so later
 * binds show the view as already greeted. It then refreshes the adapters or plays a short bounce,
 * reaching into the fragment's fields directly.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brivonex.marriage.platform.upload.GreetingText;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.websocket.SocketManager;

@TargetApi(11)
class LikeClickListener implements View.OnClickListener {

    private HomeRecommendFragment fragment;

    LikeClickListener(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        fragment.event("home_nearby_gouda");

        final User user = (User) v.getTag();

        // Hot users can be greeted only with privilege 4; otherwise a VIP dialog appears and no
        // message is sent.
        if ("1".equals(user.getHot()) && !AppSession.hasPrivilege(4)) {
            fragment.showVipCommonDialog("TA的今日热度已满，赶快升级VIP，热度满了也能随时勾搭！", "hot");
            return;
        }

        String greeting = GreetingText.getGreeting();

        Message message = new Message();
        message.setType("message");

        message.setMedia("like");

        message.setContent(greeting);
        message.setTo_client_id(user.getId());
        message.setImg(user.getImg());
        message.setUser_name(user.getUser_name());
        SocketManager.send(message);

        // Once recorded, the next bind of this user shows the selected icon and detaches the
        // listener.
        HelloReceiveManager.addHello(user.getId());

        // Before API 11 the adapters are rebound at once; on newer versions only the view bounces,
        // and the icon changes at the next rebind.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            fragment.listadapter.notifyDataSetChanged();
            fragment.adapter.notifyDataSetChanged();
        }else {
            fragment.likeValueAnimator = ValueAnimator.ofFloat(1, 1.5f);
            fragment.likeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fragment.likeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Only the fraction is used, not the 1 to 1.5 values: 0.3 gives scale 1.3, 0.8
                    // gives 1.2, and 1.0 returns to 1.0 over the 150 ms.
                    float fraction = animation.getAnimatedFraction();

                    // 在0.0->1.0区间，放大然后缩小到正常
                    if (fraction < 0.5) {
                        v.setScaleX(1+fraction > 1.5f ? 1.5f : 1+fraction);
                        v.setScaleY(1+fraction > 1.5f ? 1.5f : 1+fraction);
                    }else {
                        v.setScaleX(1.5f - (fraction - 0.5f));
                        v.setScaleY(1.5f - (fraction - 0.5f));
                    }
                }
            });

            fragment.likeValueAnimator.setDuration(150).start();

        }
    }
}
