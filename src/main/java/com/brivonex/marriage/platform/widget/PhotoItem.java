/*
 * Wraps one inflated profile photo cell built around a rounded image view. The caller adds
 * getView() to a layout, then either loads a remote photo by relative path or sets a local
 * drawable.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;

public class PhotoItem {

    private Context context;
    private View itemView;
    private RoundedImageView photoView;
    /**
     * This field is private and never reassigned, so loadPhoto always uses the default image
     * options.
     */
    private boolean useAltOptions = true;

    public PhotoItem(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.activity_profile_photo_item, null);
        photoView = (RoundedImageView) itemView.findViewById(R.id.item_photo);
    }

    public View getView() {
        return itemView;
    }

    public void loadPhoto(String url) {
        // The url is appended to imageBaseUrl, so it must be relative to that base.
        ApiUrls.displayBlurThumbnail(ApiUrls.imageBaseUrl + url, photoView,
            AppSession.thumbnailWidth,
            useAltOptions ? AppSession.getDefaultImageOptions() : AppSession.getAvatarImageOptions());
    }

    public void setPhotoResource(int resId) {
        photoView.setImageDrawable(context.getResources().getDrawable(resId));
    }
}
