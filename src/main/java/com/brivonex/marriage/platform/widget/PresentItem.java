/*
 * Wraps one inflated gift cell with an icon, a name and a count. The caller adds getView() to a
 * layout and fills it through the setters.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;

public class PresentItem {

    private Context context;
    private View itemView;
    private ImageView photoView;
    private TextView nameView;
    private TextView numView;
    private boolean showNumber = true;

    public PresentItem(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.activity_profile_present_item, null);
        photoView = (ImageView) itemView.findViewById(R.id.item_photo);
        nameView = (TextView) itemView.findViewById(R.id.present_name);
        numView = (TextView) itemView.findViewById(R.id.present_num);
    }

    public View getView() {
        return itemView;
    }

    public void loadImage(String url) {
        // Icons load from manageBaseUrl at 48 dp.
        ApiUrls.displayBlurThumbnail(ApiUrls.manageBaseUrl + url, photoView,
                DisplayLess.$dp2px(48),
                AppSession.getPresentImageOptions());
    }

    public void setNum(String num) {
        try {
            // Counts above 99 are shown as "99": "150" gives "99", while "7" stays "7". Text that
            // is not an integer throws, is logged, and leaves the previous count on screen.
            numView.setText(Integer.parseInt(num) > 99 ? "99" : num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

}
