/*
 * Binds one Personals entry to a row of the ranking list, using the owning fragment's sex for the
 * avatar options and the honor titles. Position 0 is shown as rank 4, because the header holds the
 * top three, and the rank sets the font size and which honor level the row shows.
 */
package com.brivonex.marriage.platform.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Personals;
import com.nostra13.universalimageloader.core.ImageLoader;

class RankItemViewBinder implements AdapterLess.CallBack<Personals> {
    final RankBoyFragment fragment;

    RankItemViewBinder(RankBoyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, AdapterLess.ViewHolder viewHolder, Personals obj) {
        ImageView img = viewHolder.$view(view, R.id.img);
        TextView rank_sort = (TextView) viewHolder.$view(view, R.id.rank_sort);
        TextView title = (TextView) viewHolder.$view(view, R.id.title);
        TextView honor_text = (TextView) viewHolder.$view(view, R.id.honor_text);
        TextView honorNum = (TextView) viewHolder.$view(view, R.id.honor_num);

        String url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + obj.getImg(), AppSession.thumbnailWidth);
        // Rows are recycled, so the URL tag lets a row skip reloading when it is bound again to
        // the same avatar; it reloads when the tag is unset or holds another URL.
        if (img.getTag() == null || !img.getTag().equals(url)) {
            ImageLoader.getInstance().displayImage(url, img, AppSession.getAvatarOptionsBySex(fragment.sex));
            img.setTag(url);
        }
        // the top three are in the header, so the list starts at rank 4
        int order = position + 4;

        // For example, position 96 gives rank 100, the first rank drawn at 11 sp, while ranks 4 to
        // 99 use 14 sp. Both branches set the size because a recycled row may still carry the
        // other one.
        if (order > 99) {
            // three-digit ranks get a smaller font
            rank_sort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            rank_sort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // set text
        rank_sort.setText(order + "");

        title.setText(obj.getUser_name());
        //honor_text

        if (order > 20) {// level 3
            if ("1".equals(fragment.sex)) {
                honor_text.setText("广交天下");
            } else {
                honor_text.setText("蕙质兰心");
            }
            honor_text.setTextColor(fragment.getResources().getColor(R.color.rank_level_three));
            honor_text.setBackgroundResource(R.drawable.bg_rank_boy_level_three);
        } else {
            if ("1".equals(fragment.sex)) {
                //左右逢源
                honor_text.setText("左右逢源");
            } else {
                honor_text.setText("才貌双全");
            }
            honor_text.setTextColor(fragment.getResources().getColor(R.color.rank_level_two));
            honor_text.setBackgroundResource(R.drawable.bg_rank_boy_level_two);
        }

        // hasCount is set when the count is empty, and in that case the number is blanked rather
        // than shown as the label alone.
        boolean hasCount = false;
        if (TextUtils.isEmpty(obj.getCount())) {
            hasCount = true;
        }
        if (hasCount == true) {
            honorNum.setText("");
        } else {
            honorNum.setText("人气:" + obj.getCount());
        }
        return view;
    }
}
