/*
 * Fills the profile screen from the user record that the request returns. A null result shows a
 * toast and closes the screen; otherwise the record is stored on the activity and the sections are
 * set from it. The activity's isMe flag splits most of the work. The owner gets the personal,
 * friend and WeChat rows made visible, with the full WeChat id. A visitor gets read-only tag lists
 * or empty-state views, a masked WeChat id, an invite button and a last-login label. Click
 * behaviour comes from listener objects built with this callback; request errors go to the
 * activity's errorToast.
 */
package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;
import android.view.View;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.upload.InviteImageManager;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserLoginTime;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.litepal.crud.DataSupport;

class ProfileActivity$13 implements RequestCallback<User> {
    /**
     * Screen this callback reads and writes; all state and view updates go through its fields.
     */
    final ProfileActivity activity;

    ProfileActivity$13(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User result) {
        if (result == null) {
            activity.toast("\u65e0\u6cd5\u67e5\u770b\u8be5\u7528\u6237\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            activity.finish();
            return;
        }
        int visibility;
        // Raw 0 and 8 are View.VISIBLE and View.GONE, so the badge container starts out hidden.
        int containerVisibility = 8;
        // Stored before anything else, because later steps (video thumbnail, WeChat id, avatar,
        // photos) read activity.profileUser instead of result.
        activity.profileUser = result;
        activity.updateLocalMessageUserInfo();
        View markView = activity.authMarkPhoneView;
        // equals is called on the literal, so a null or any value other than "1" hides the badge
        // without a null check.
        if ("1".equals(result.getPhone_pass())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        markView = activity.authMarkIdView;
        if ("1".equals(result.getImg_pass())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        markView = activity.authMarkVideoView;
        // The video badge depends only on a non-empty URL, not on the video_p review flag used
        // further down.
        if (!TextUtils.isEmpty(result.getVideo_url())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        View markContainer = activity.authMarkContainer;
        // The badge row is shown to visitors only; on the owner's own profile it stays GONE.
        if (!activity.isMe) {
            containerVisibility = 0;
        }
        markContainer.setVisibility(containerVisibility);
        // img_pass picks one of three states. "1" takes this branch. The else-if catches every
        // other value, plus "2" seen by a visitor. Only the owner viewing "2" reaches the last
        // branch.
        if ("1".equals(result.getImg_pass())) {
            activity.certificationContainer.setVisibility(View.VISIBLE);
            activity.certificationArrowView.setVisibility(View.VISIBLE);
            activity.certificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
            activity.certificationArrowView.setText("\u5df2\u8ba4\u8bc1 ");
            // Clearing the compound drawables removes the arrow icon beside the label.
            activity.certificationArrowView.setCompoundDrawables(null, null, null, null);
        } else if (!"2".equals(result.getImg_pass()) || !activity.isMe) {
            activity.certificationArrowView.setText("\u672a\u8ba4\u8bc1 ");
            activity.certificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
            activity.certificationArrowView.setVisibility(View.VISIBLE);
            if (activity.isMe) {
                activity.certificationContainer.setVisibility(View.VISIBLE);
                activity.certificationContainer.setOnClickListener(new ProfileActivity$13$1(this));
            } else {
                activity.certificationContainer.setVisibility(View.GONE);
                activity.certificationArrowView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            activity.certificationContainer.setVisibility(View.VISIBLE);
            activity.certificationArrowView.setVisibility(View.VISIBLE);
            activity.certificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
            activity.certificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
            activity.certificationArrowView.setCompoundDrawables(null, null, null, null);
        }
        // With no video URL the thumbnail is hidden, and only the owner gets a clickable row.
        if (TextUtils.isEmpty(result.getVideo_url())) {
            activity.vedioImgContainer.setVisibility(View.GONE);
            activity.vedioCertificationArrowView.setText("\u672a\u8ba4\u8bc1 ");
            activity.vedioCertificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
            activity.vedioCertificationArrowView.setVisibility(View.VISIBLE);
            if (activity.isMe) {
                activity.vedioCertificationContainer.setVisibility(View.VISIBLE);
                activity.vedioCertificationContainer.setOnClickListener(new ProfileActivity$13$2(this));
            } else {
                activity.vedioCertificationContainer.setVisibility(View.GONE);
                activity.vedioCertificationArrowView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            activity.vedioCertificationContainer.setVisibility(View.VISIBLE);
            // A visitor seeing a video whose video_p is "0" gets no thumbnail and no click
            // handler.
            if ("0".equals(result.getVideo_p()) && !activity.isMe) {
                activity.vedioImgContainer.setVisibility(View.GONE);
                activity.vedioCertificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
                activity.vedioCertificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
                activity.vedioCertificationArrowView.setVisibility(View.VISIBLE);
                activity.vedioCertificationArrowView.setCompoundDrawables(null, null, null, null);
            } else {
                activity.vedioCertificationArrowView.setVisibility(View.VISIBLE);
                activity.vedioCertificationArrowView.setText("\u67e5\u770b ");
                activity.vedioCertificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_color));
                // The owner viewing an unreviewed video still gets the thumbnail and handler; only
                // the label and its gray colour change.
                if ("0".equals(result.getVideo_p()) && activity.isMe) {
                    activity.vedioCertificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
                    activity.vedioCertificationArrowView.setTextColor(activity.getResources().getColor(R.color.global_primary_text_color_gray));
                }
                activity.vedioCertificationContainer.setOnClickListener(new ProfileActivity$13$3(this, result));
                // Suffix asks the video host for a jpg frame at 80dp square in pixels; at density
                // 2.0, for example, both sizes become 160.
                String str = "?vframe/jpg/offset/1/w/" + DisplayLess.$dp2px(80.0f) + "/h/" + DisplayLess.$dp2px(80.0f) + "/rotate/auto";
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(ApiUrls.soundBaseUrl + activity.profileUser.getVideo_url() + str, activity.vedioView);
                activity.vedioImgContainer.setVisibility(View.VISIBLE);
            }
        }
        // Set from the cached name first and overwritten with result's name further down.
        activity.nameView.setText(activity.userName);
        // These views are only ever made visible here, never hidden, so an empty field leaves
        // whatever visibility the layout gave them.
        if (!TextUtils.isEmpty(result.getAge())) {
            activity.ageView.setText(" " + result.getAge() + "\u5c81");
            activity.ageView.setVisibility(View.VISIBLE);
        }
        // Height is shown only when it parses above 1: "170" gives "170cm", while "0" or "1" is
        // skipped.
        if (!TextUtils.isEmpty(result.getHeight()) && Integer.valueOf(result.getHeight()).intValue() > 1) {
            activity.heightView.setText(result.getHeight() + "cm");
            activity.heightView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(result.getAddr())) {
            activity.addrView.setText(result.getAddr());
            activity.addrView.setVisibility(View.VISIBLE);
        }
        if (activity.isMe) {
            activity.personContainer.setVisibility(View.VISIBLE);
            activity.personArrowView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(activity.getUserInfo(result))) {
                activity.personArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                activity.personArrowView.setText("");
                // Old tag views are removed before setTags, so the group holds only this result's
                // tags.
                activity.personContentView.removeAllViews();
                activity.personContentView.setTags(activity.stringsToList(activity.getUserInfo(result)), false, 16, 1000, activity);
            }
            activity.friendContainer.setVisibility(View.VISIBLE);
            activity.friendArrowView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(activity.formatFriendcondition(result))) {
                activity.friendArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                activity.friendArrowView.setText("");
                activity.friendContentView.removeAllViews();
                activity.friendContentView.setTags(activity.stringsToList(activity.formatFriendcondition(result)), false, 16, 1000, activity);
            }
            // For the owner the plain number view is hidden and the id goes into weixinNumHideView
            // in full.
            activity.weixinContainer.setVisibility(View.VISIBLE);
            activity.weixinArrowView.setVisibility(View.VISIBLE);
            activity.weixinNumView.setVisibility(View.GONE);
            activity.weixinContainer.setOnClickListener(new ProfileActivity$13$6(this));
            // An empty id and the string "0" both count as no WeChat id.
            if (TextUtils.isEmpty(result.getWechat()) || "0".equals(result.getWechat())) {
                activity.weixinNumHideView.setText("");
                activity.weixinArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                activity.weixinNumHideView.setText(activity.profileUser.getWechat());
                activity.weixinArrowView.setText("");
            }
        } else {
            // For visitors an empty info string swaps the tag view for the no-content view.
            if (TextUtils.isEmpty(activity.getUserInfo(result))) {
                activity.personContentView.setVisibility(View.GONE);
                activity.personNoContentView.setVisibility(View.VISIBLE);
            } else {
                activity.personNoContentView.setVisibility(View.GONE);
                activity.personContentView.setVisibility(View.VISIBLE);
                activity.personContentView.removeAllViews();
                activity.personContentView.setTags(activity.stringsToList(activity.getUserInfo(result)), false, 16, 1000, activity);
            }
            if (TextUtils.isEmpty(activity.formatFriendcondition(result))) {
                activity.friendContentView.setVisibility(View.GONE);
                activity.friendNoContentView.setVisibility(View.VISIBLE);
            } else {
                activity.friendNoContentView.setVisibility(View.GONE);
                activity.friendContentView.setVisibility(View.VISIBLE);
                activity.friendContentView.removeAllViews();
                activity.friendContentView.setTags(activity.stringsToList(activity.formatFriendcondition(result)), false, 16, 1000, activity);
            }
            // The row is hidden when the session's getSex2() is "0" or when the user has no id.
            // Otherwise the first two characters are kept: "ab12345" becomes "ab**********", and a
            // shorter id such as "ab" is kept whole before the asterisks.
            if ("0".equals(AppSession.getSex2())) {
                activity.weixinContainer.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(result.getWechat()) || "0".equals(result.getWechat())) {
                activity.weixinContainer.setVisibility(View.GONE);
            } else {
                activity.weixinContainer.setVisibility(View.VISIBLE);
                if (activity.profileUser.getWechat().length() < 3) {
                    activity.weixinNumHideView.setText(activity.profileUser.getWechat() + "**********");
                } else {
                    activity.weixinNumHideView.setText(activity.profileUser.getWechat().substring(0, 2) + "**********");
                }
            }
            // The invite button is only offered when the user has no audio, no video and no
            // photos. After InviteImageManager records an invite for this id, the button is
            // hidden.
            if (TextUtils.isEmpty(result.getAudio_url()) && TextUtils.isEmpty(result.getVideo_url()) && (activity.profileUser.getImage_list() == null || activity.profileUser.getImage_list().size() == 0)) {
                activity.inviteImageView.setVisibility(View.VISIBLE);
                if (InviteImageManager.hasInvite(activity.profileUser.getId())) {
                    activity.inviteImageView.setText("\u5df2\u9080\u8bf7");
                    activity.inviteImageView.setVisibility(View.GONE);
                } else {
                    activity.inviteImageView.setVisibility(View.VISIBLE);
                    activity.inviteImageView.setText("\u9080\u8bf7ta\u4e0a\u4f20\u7167\u7247");
                    activity.inviteImageView.setOnClickListener(new ProfileActivity$13$4(this));
                }
            } else {
                activity.inviteImageView.setVisibility(View.GONE);
            }
            // The personal row becomes clickable only when the tag view holds at least three
            // entries; a null view or null data skips it.
            if (!(activity.personContentView == null || activity.personContentView.getData() == null || activity.personContentView.getData().size() < 3)) {
                activity.personArrowView.setVisibility(View.VISIBLE);
                activity.personArrowView.setText("");
                activity.personContainer.setOnClickListener(new ProfileActivity$13$5(this));
            }
        }
        activity.nameView.setText(result.getUser_name());
        activity.userName = result.getUser_name();
        // Video wins over audio: with a video URL only the video play button shows, and audio is
        // considered only when there is no video.
        if (!TextUtils.isEmpty(result.getVideo_url())) {
            activity.vedioPlayView.setVisibility(View.VISIBLE);
            activity.audioPlayView.setVisibility(View.GONE);
            activity.audioPauseView.setVisibility(View.GONE);
            activity.vedioPlayView.setOnClickListener(new ProfileActivity$13$7(this, result));
            try {
                // The duration in milliseconds is the text between the first and last underscore,
                // so "x_15000_y.mp4" gives "15000" and a label of 15''. Values under 1000 leave
                // the label unchanged. A URL without underscores makes substring throw, which the
                // catch absorbs.
                String length = result.getVideo_url().substring(result.getVideo_url().indexOf("_") + 1, result.getVideo_url().lastIndexOf("_"));
                if (Integer.parseInt(length) / 1000 > 0) {
                    activity.vedioLenghtContainer.setText((Integer.parseInt(length) / 1000) + "''");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(result.getAudio_url())) {
            activity.audioPlayView.setVisibility(View.GONE);
        } else {
            // audioUrl is stored with the sound base prefix for the audio play handler to use.
            activity.audioUrl = ApiUrls.soundBaseUrl + result.getAudio_url();
            activity.audioPlayView.setVisibility(View.VISIBLE);
            activity.audioPauseView.setVisibility(View.GONE);
            activity.vedioPlayView.setVisibility(View.GONE);
        }
        // The listener on the number view is attached in both the owner and the visitor case.
        activity.weixinNumView.setOnClickListener(new ProfileActivity$13$8(this));
        // The avatar is reloaded only when the record has an image that differs from the one the
        // activity already holds; the loader options are chosen by sex.
        if (!(activity.profileUser.getImg() == null || activity.profileUser.getImg().equals(activity.userImg))) {
            String str = ApiUrls.imageBaseUrl + activity.profileUser.getImg();
            LogLess.$d("imageUrl:" + str);
            ImageLoader.getInstance().displayImage(ApiUrls.getThumbnailUrl(str, AppSession.thumbnailWidth), activity.meImgView, AppSession.getAvatarOptionsBySex(activity.profileUser.getSex()));
        }
        // An empty or "0" is_vip hides the VIP badge.
        if (TextUtils.isEmpty(activity.profileUser.getIs_vip()) || "0".equals(activity.profileUser.getIs_vip())) {
            activity.vipView.setVisibility(View.GONE);
        } else {
            activity.vipView.setVisibility(View.VISIBLE);
        }
        // The hot badge shows only for "1".
        activity.hotView.setVisibility("1".equals(result.getHot()) ? 0 : 8);
        if (!activity.isMe) {
            try {
                if (activity.fromChat) {
                    // Opened from chat: show a stored random login time, renewed once it is older than an hour
                    List<UserLoginTime> listUserLoginTimes = DataSupport.where("user_id = ? and me_user_id = ?", activity.userId, AppSession.getUserId()).find(UserLoginTime.class);
                    // Rows are keyed by both the viewed user and the session user, so each viewer
                    // keeps a separate value. Only the first row found is read, while updateAll
                    // rewrites every matching row.
                    if (listUserLoginTimes == null || listUserLoginTimes.size() == 0 || listUserLoginTimes.get(0) == null) {
                        long loginTime = activity.randomTime();
                        UserLoginTime userLoginTime = new UserLoginTime();
                        userLoginTime.setUser_id(activity.userId);
                        userLoginTime.setMe_user_id(AppSession.getUserId());
                        userLoginTime.setTime(loginTime);
                        userLoginTime.save();
                        activity.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(loginTime));
                    } else if (System.currentTimeMillis() - listUserLoginTimes.get(0).getTime() > 3600000L) {
                        long loginTime = activity.randomTime();
                        UserLoginTime userLoginTime = new UserLoginTime();
                        userLoginTime.setUser_id(activity.userId);
                        userLoginTime.setMe_user_id(AppSession.getUserId());
                        userLoginTime.setTime(loginTime);
                        userLoginTime.updateAll("user_id = ? and me_user_id = ?", activity.userId, AppSession.getUserId());
                        activity.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(loginTime));
                    } else {
                        activity.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(listUserLoginTimes.get(0).getTime()));
                    }
                } else {
                    // The server login time is in seconds and is scaled to milliseconds: "120"
                    // becomes 120000.
                    activity.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(Long.parseLong(activity.profileUser.getLogin_time()) * 1000));
                }
            } catch (Exception e2) {
                activity.lastLoginTimeView.setText("");
                e2.printStackTrace();
            }
        }
        // These run last because they read lists from profileUser, which was set at the top.
        activity.initSexBg(activity.profileUser.getSex());
        activity.initUserPhoto(activity.profileUser.getImage_list());
        activity.initPresent(activity.profileUser.getPresent_list());
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.errorToast(errorCode, errorMessage);
    }
}
