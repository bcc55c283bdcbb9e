package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;

import com.brivonex.marriage.platform.R;

/**
 * Opens the message window (the chat screen) with a user.
 */
public class MsgWindowManager {

    private MsgWindowManager() {
    }

    public static void showMsgWindow(Activity activity, String userId, String userImg, String userName) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_chat_activity));
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_img", userImg);
        activity.startActivity(intent);
    }
}
