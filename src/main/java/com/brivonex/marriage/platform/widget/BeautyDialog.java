/*
 * Builds a promotional variant of the common dialog. The base constructor first creates the shared
 * layout. A custom view with a title, a description and an image is then inflated into the custom
 * container, and the plain text area is hidden. The dialog keeps only the confirm button and the
 * close button. Callers fill the text through the two setters and load a picture into the exposed
 * image view.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

public class BeautyDialog extends CommonDialog {

    private View contentView2;
    private TextView titleView2;
    private TextView descriptionView;
    private ImageView imageView;

    public BeautyDialog(Context context) {
        super(context);
        initBeautyView();
    }

    private void initBeautyView() {
        contentView2 = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_beauty, null);
        titleView2 = ViewLess.$(contentView2, R.id.text);
        descriptionView = ViewLess.$(contentView2, R.id.description);
        imageView = ViewLess.$(contentView2, R.id.img);

        customContainer.addView(contentView2);
        customContainer.setVisibility(View.VISIBLE);
        textContainer.setVisibility(View.GONE);

        hideTitle();
        // layoutConfirmOnly gives the confirm button the plain dialog_bottom background, so it has
        // to run before setConfirmBackground below or the beauty background would be overwritten.
        layoutConfirmOnly();

        setConfirmText("马上查看");
        setConfirmBackground(R.drawable.dialog_bottom_beauty);
        setConfirmTextColor(getContext().getResources().getColor(R.color.global_primary_text_color_white));
        customContainer.setBackgroundResource(R.drawable.dialog_top_shape_beauty);
        setCloseButton(true, null);
    }

    public void setTitleText2(String text) {
        titleView2.setText(text);
    }

    public void setDescriptionText(String text) {
        descriptionView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
