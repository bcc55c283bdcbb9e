/*
 * Shows an album's photos full screen in a swipeable pager, with a "current/total" title. The
 * owner can delete the photo on screen; other viewers get a link to the full album page when there
 * is more than one photo. The image URLs and the image ids arrive as two parallel intent lists
 * that are indexed by the same currentPos. After a delete succeeds, both lists lose that entry,
 * currentPos is clamped, and updateBigViewAndTitle rebuilds the pager. A Handler shared with the
 * pager adapter shows or hides the top and bottom bars.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.DeleteImageEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.pager.PhotoPagerAdapter;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.ViewPagerFixed;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 相册
 */
public class MeAlbumGalleryActivity extends ExtendBaseActivity {
    /**
     * These key values match the "album_list_pos" and "album_list" extras read in onCreate.
     */
    public static final String KEY_POSITION = "album_list_pos";
    public static final String KEY_PICTURES_LIST = "album_list";
    List<String> albumList;
    /**
     * Image ids parallel to albumList; entry i is the id of the photo at albumList index i. Both
     * lists are shrunk together on delete so the pairing holds.
     */
    List<String> albumListIds;
    private PhotoPagerAdapter albumPagerAdapter;
    private ViewPagerFixed bigViewPager;
    Handler handler;

    private SpiceManager spiceManager = new SpiceManager(
            HttpClientSpiceService.class);
    CommonDialog dialog;
    /**
     * True while the top and bottom bars are shown; every message 0 handled by the handler flips
     * it.
     */
    boolean tag = true;
    /**
     * Index of the photo on screen; it is kept in step by onPageSelected and used by the delete
     * action and the title.
     */
    int currentPos = 0;
    String userid;
    String username;
    private boolean fromMeblum;
    User profileUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_album_gallery);
        albumList = getIntent().getStringArrayListExtra("album_list");
        albumListIds = getIntent().getStringArrayListExtra("album_list_ids");
        currentPos = getIntent().getIntExtra("album_list_pos", 0);
        userid = getIntent().getStringExtra("user_id");
        username = getIntent().getStringExtra("user_name");
        fromMeblum = getIntent().getBooleanExtra("fromMeblum", false);
        // The user object is read from the extras bundle, and the album page link forwards it
        // under "profileUser".
        profileUser = (User) getIntent().getExtras().getSerializable("user");
        initHeaderView("", true);
        headerView.setBgImage(R.drawable.trans);
        headerView.setTitleColor(Color.WHITE);
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        initLoadingDialog();
        // While the delete request runs, the loading dialog cannot be dismissed by back or by an
        // outside tap.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getStringByIds(R.string.dialog_delete_ing_text)+"...");
        // Only when the viewed user id matches the session user is a delete button shown. Other
        // viewers get the all-photos link instead, and only when there is more than one photo and
        // fromMeblum is false.
        if (AppSession.getUserId().equals(userid)) {
            headerView.setRightImage(R.drawable.nav_btn_delete2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new CommonDialog(MeAlbumGalleryActivity.this);
                    dialog.setTitleText(getStringByIds(R.string.dialog_title_text));
                    dialog.setContentText(getString(R.string.dialog_delete_album_content_text));
                    dialog.setConfirmText(getStringByIds(R.string.dialog_button_delete_text));
                    dialog.setCancelText(getStringByIds(R.string.dialog_button_cancel_text));
                    dialog.show();
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showLoadingDialog();
                            // The id is taken at currentPos when the confirm button is pressed, so
                            // the photo deleted is the one on screen at that moment.
                            deleteImage(albumListIds.get(currentPos));
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            if (albumList.size() > 1 && !fromMeblum) {
                headerView.setRightText(getString(R.string.me_album_gallery_all_text), getResources().getColor(R.color.global_primary_text_color_white), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClassName(MeAlbumGalleryActivity.this, getString(R.string.class_profile_album_activity));
                        i.putExtra("user_id", userid);
                        i.putExtra("user_name", username);
                        i.putExtra("profileUser", profileUser);
                        startActivity(i);
                    }
                });
            }
        }
        bigViewPager = ViewLess.$(this, R.id.big);
        // The handler is given to the pager adapter, and its message 0 toggles the top_layout and
        // bottom_layout bars found in the root view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (tag) {
                            View topView = bigViewPager.getRootView().findViewById(R.id.top_layout);
                            View bottomView = bigViewPager.getRootView().findViewById(R.id.bottom_layout);

                            if (null == topView && null == bottomView) {
                                return;
                            }
                            Animation topani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
                            Animation bottomani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
                            //设置文件保持动画后的效果
                            if (null != topani && null != bottomani) {
                                // setFillAfter keeps the bars in their slid-out end state once the
                                // hide animation finishes.
                                topani.setFillAfter(true);
                                bottomani.setFillAfter(true);
                            }
                            topView.startAnimation(topani);
                            bottomView.startAnimation(bottomani);
                            topView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.GONE);
                            tag = !tag;
                        } else {
                            View topView = bigViewPager.getRootView().findViewById(R.id.top_layout);
                            View bottomView = bigViewPager.getRootView().findViewById(R.id.bottom_layout);

                            if (null == topView && null == bottomView) {
                                return;
                            }
                            // The bars are made visible before the slide-in animations are
                            // attached, so they animate into view instead of staying hidden.
                            topView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.VISIBLE);
                            Animation topani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
                            Animation bottomani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
                            topView.setAnimation(topani);
                            bottomView.setAnimation(bottomani);

                            tag = !tag;

                        }
                        break;
                }
            }

        };
        updateBigViewAndTitle(currentPos);
    }


    /**
     * Inflates one page view per photo and sets a new adapter each time it is called, so it also
     * serves to redraw the pager after a delete. It then selects the given position and writes a
     * one-based title; for example, position 0 of 3 photos shows "1/3".
     */
    final void updateBigViewAndTitle(final int currentPosition) {
        List<View> viewList = new ArrayList<View>();
        for (int i = 0; i < albumList.size(); i++) {
            getLayoutInflater();
            viewList.add(LayoutInflater.from(MeAlbumGalleryActivity.this).inflate(R.layout.activity_profile_album_gallery_item_big, null));
        }
        albumPagerAdapter = new PhotoPagerAdapter(viewList, handler,
                albumList);
        bigViewPager.setAdapter(albumPagerAdapter);
        bigViewPager.setCurrentItem(currentPosition);
        bigViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int selectedPosition) {
                // Tracking the selected page here keeps the delete action and the title on the
                // photo being viewed.
                currentPos = selectedPosition;
                headerView.setTitle((selectedPosition + 1) + "/" + albumList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        currentPos = currentPosition;
        headerView.setTitle((currentPosition + 1) + "/" + albumList.size());
    }

    /**
     * Posts a "data" parameter built by AppSession.buildDeleteImageJson to the user image URL.
     * Only a response that passes ApiUrls.checkSuccess changes the lists; a failed request or an
     * unsuccessful reply leaves everything in place.
     */
    final void deleteImage(String imageId) {
        JsonRequest<StringJson> stringJsonJsonRequest = new JsonRequest<>(StringJson.class);
        stringJsonJsonRequest.setUrl(ApiUrls.setUserImageUrl());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", AppSession.buildDeleteImageJson(imageId, false));
        stringJsonJsonRequest.setPostParameters(params);
        spiceManager.execute(stringJsonJsonRequest, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Toast.makeText(MeAlbumGalleryActivity.this, getStringByIds(R.string.toast_delete_imag_failure_text), Toast.LENGTH_LONG).show();
                spiceException.printStackTrace();
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(StringJson stringJson) {
                cancelLoadingDialog();
                if (ApiUrls.checkSuccess(stringJson)) {
                    // Other screens are told through DeleteImageEvent that an image was removed.
                    EventBus.getDefault().post(new DeleteImageEvent());
                    // Both parallel lists drop the entry at the same index so that each remaining
                    // id still matches its URL.
                    albumList.remove(currentPos);
                    albumListIds.remove(currentPos);
                    // With 3 photos and currentPos 2, the delete leaves 2 photos, the clamp moves
                    // currentPos to 1 and the title becomes "2/2". If the last photo is deleted,
                    // currentPos becomes -1, the title shows "0/0" and the activity finishes.
                    checkCurrentPos();
                    updateBigViewAndTitle(currentPos);
                    ToastLess.$(MeAlbumGalleryActivity.this, getString(R.string.toast_delete_success_text));
                    if (albumList.size() == 0) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Moves currentPos back inside the list bounds after the list has shrunk: an index past the
     * end goes to the last index, and a negative index goes to 0.
     */
    final void checkCurrentPos() {
        if (currentPos >= albumList.size()) {
            currentPos = albumList.size() - 1;
        } else if (currentPos < 0) {
            currentPos = 0;
        }
    }


    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Requests run through the manager only between onStart and onStop. It is started before
        // super.onStart and stopped in onStop if it is running.
        spiceManager.start(this);
        super.onStart();
    }
}
