package com.brivonex.marriage.platform.helper;

import android.app.Activity;
import android.content.Intent;

import com.brivonex.marriage.platform.R;

public class AnimationUtil {

    /** 打开页面，新页面从右侧滑入 */
    public static void startActivityAnimRight(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
