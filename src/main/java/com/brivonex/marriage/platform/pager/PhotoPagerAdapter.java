/*
 * Photo viewer pager over views the caller builds in advance, one per image path. Each page gets a
 * zoom attacher and an image loaded from the thumbnail URL, with PhotoLoadingListener driving its
 * progress bar. A tap goes through PhotoTapListener to the shared handler. destroyItem undoes the
 * per-page setup.
 */
package com.brivonex.marriage.platform.pager;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Read by PhotoTapListener, which sends message 0 here on each tap.
     */
    Handler handler;

    private List<String> urls;
    private List<View> views;

    public PhotoPagerAdapter(List<View> views, Handler handler, List<String> urlList) {
        this.views = views;
        this.urls = urlList;

        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The page count comes from views, so urls needs at least as many entries or
        // instantiateItem throws IndexOutOfBoundsException.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pagerView = views.get(position);
        container.addView(pagerView);

        final ImageView img = ViewLess.$(pagerView, R.id.img);

        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img);
        mAttacher.setOnViewTapListener(new PhotoTapListener(this));
        // The attacher is kept in the view's tag so destroyItem can find and clean up this same
        // instance.
        pagerView.setTag(R.id.img, mAttacher);

        final ProgressBar progressBar = ViewLess.$(pagerView, R.id.progress);

        // The full image path is imageBaseUrl plus the stored relative path, then turned into a
        // thumbnail URL that depends on the current user type.
        String url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + urls.get(position), AppSession.getUserType());
        ImageLoader.getInstance().displayImage(url,
                img, AppSession.getEmptyImageOptions(), new PhotoLoadingListener(this, progressBar, mAttacher));

        // Returns the page view itself as the key, which makes the identity test in
        // isViewFromObject match it.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // The instanceof test also skips views whose tag was never set or has already been
        // cleared.
        Object attacher = ((View) object).getTag(R.id.img);
        if (attacher instanceof PhotoViewAttacher) {
            ((PhotoViewAttacher) attacher).cleanup();
            ((View) object).setTag(R.id.img, null);
        }

        final ImageView img = ViewLess.$((View) object, R.id.img);
        // Dropping the bitmap reference lets the detached page's image be reclaimed while the view
        // object is kept for reuse.
        img.setImageBitmap(null);
    }
}
