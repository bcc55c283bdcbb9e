/*
 * Shows a gift-purchase dialog. The base dialog's custom container receives a view with the gift's
 * image, name and price, and a single confirm button sends the gift. The setters keep the gift and
 * recipient details in package-visible fields. PresentSendListener reads those fields when confirm
 * is tapped, so they need to be set before the user taps.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.octo.android.robospice.SpiceManager;

public class PresentDialog extends CommonDialog {

    private View contentView3;
    private ImageView presentImage;
    private TextView nameView;
    private TextView priceView;

    String presentId;
    String presentName;
    String presentImg;
    String toUserId;
    String toUserImg;
    String toUserName;
    int requestCode;

    private SpiceManager spiceManager;


    public PresentDialog(Context context) {
        super(context);
        // CommonDialog's initViews is private, so this call runs the method below. It runs after
        // the base constructor has already built the containers that method uses.
        initViews();
    }

    private void initViews() {
        contentView3 = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_buy_present, null);
        presentImage = ViewLess.$(contentView3, R.id.image);
        nameView = ViewLess.$(contentView3, R.id.name);
        priceView = ViewLess.$(contentView3, R.id.price);

        customContainer.addView(contentView3);
        customContainer.setVisibility(View.VISIBLE);
        textContainer.setVisibility(View.GONE);

        layoutConfirmOnly();
        // The listener holds this dialog and reads its fields only at click time, so setter calls
        // made after this still take effect.
        setConfirmListener(new PresentSendListener(this));
    }

    public void setSpiceManager(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    public void setPresentName(String text) {
        presentName = text;
        nameView.setText(presentName);
    }

    public void setPresentImg(String img) {
        presentImg = img;
        // Gift images come from manageBaseUrl rather than the image base, and are fetched at 80
        // dp.
        ApiUrls.displayThumbnail(ApiUrls.manageBaseUrl + presentImg, presentImage,
                DisplayLess.$dp2px(80), AppSession.getPresentImageOptions());
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setPresentId(String presentId) {
        this.presentId = presentId;
    }
    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
    public void setToUserImg(String toUserImg) {
        this.toUserImg = toUserImg;
    }
    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
