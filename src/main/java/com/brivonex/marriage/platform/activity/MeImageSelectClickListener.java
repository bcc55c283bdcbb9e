package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 我的形象照：“更换”按钮打开图片选择（可拍照，单选），结果回到 MeImageActivity 的 7856
 */
class MeImageSelectClickListener implements View.OnClickListener {

    private final MeImageActivity activity;

    MeImageSelectClickListener(MeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        activity.startActivityForResult(intent, 7856);
    }
}
