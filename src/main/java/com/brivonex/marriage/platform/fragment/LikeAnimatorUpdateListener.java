package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;

/**
 * The nearby like button's pulse: grows to 1.5 over the first half of the animation, then shrinks
 * back to its normal size.
 */
@TargetApi(11)
class LikeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final HomeNearbyFragment.LikeClickListener listener;
    private final View view;

    LikeAnimatorUpdateListener(HomeNearbyFragment.LikeClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float scale = fraction < 0.5f ? 1 + fraction : 1.5f - (fraction - 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
