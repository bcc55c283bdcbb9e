/*
 * Turns a fragment of a clickable text view into a link drawn in the primary color without an
 * underline. On click it opens a screen chosen by which keyword the fragment contains. The
 * keywords are checked in order, so text containing several goes to the first match. Empty text,
 * or text containing none of them, does nothing.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.AccountActivity;
import com.brivonex.marriage.platform.activity.CertificationPhoneActivity;
import com.brivonex.marriage.platform.activity.ExtendBaseActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.common.AppConstants;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

// 可点击的文本
class LinkSpan extends ClickableSpan {

    final ClickableTextView view;
    private String text;

    public LinkSpan(ClickableTextView view, String text) {
        super();
        this.view = view;
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(view.getContext().getResources().getColor(R.color.global_primary_color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("上传头像")) {
                // With the flag set, the avatar screen opens directly. Otherwise an image picker
                // is started for a result, which the hosting activity (cast to ExtendBaseActivity)
                // receives in onActivityResult under request code 7856.
                if (AppConstants.analyticsEnabled) {
                    Intent intent = new Intent(view.getContext(), MeImageActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("select_count_mode", 0);
                    ((ExtendBaseActivity)view.getContext()).startActivityForResult(intent, 7856);
                }
            } else if (text.contains("完善资料")) {
                Intent intent = new Intent();
                // The target class name comes from a string resource, so this screen is resolved
                // by name inside the app's own package.
                intent.setClassName(view.getContext().getPackageName(), view.getContext().getString(R.string.class_me_edit_activity));
                view.getContext().startActivity(intent);
            } else if (text.contains("设置帐号")) {
                Intent intent = new Intent(view.getContext(), AccountActivity.class);
                view.getContext().startActivity(intent);
            } else if (text.contains("验证手机")) {
                Intent intent = new Intent(view.getContext(), CertificationPhoneActivity.class);
                view.getContext().startActivity(intent);
            }
        }
    }
}
