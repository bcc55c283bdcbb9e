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

/**
 * Fills the profile screen from the fetched user. A null result closes the screen instead of
 * showing an empty profile.
 */
class ProfileActivity$13 implements RequestCallback<User> {
    final ProfileActivity this$0;

    ProfileActivity$13(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(User result) {
        // The return after finish() keeps every later step from touching a screen that is closing.
        if (result == null) {
            this$0.toast("\u65e0\u6cd5\u67e5\u770b\u8be5\u7528\u6237\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
            this$0.finish();
            return;
        }
        int visibility;
        // Visibility values are View.VISIBLE (0) and View.GONE (8). The badge row stays gone on
        // the user's own profile.
        int containerVisibility = 8;
        // Set before anything else, because later steps and the click listeners read profileUser
        // rather than result.
        this$0.profileUser = result;
        this$0.updateLocalMessageUserInfo();
        // A badge shows only for "1", or for a non-empty URL in the video case. Null or any other
        // value hides it.
        View markView = this$0.authMarkPhoneView;
        if ("1".equals(result.getPhone_pass())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        markView = this$0.authMarkIdView;
        if ("1".equals(result.getImg_pass())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        markView = this$0.authMarkVideoView;
        if (!TextUtils.isEmpty(result.getVideo_url())) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        markView.setVisibility(visibility);
        View markContainer = this$0.authMarkContainer;
        if (!this$0.isMe) {
            containerVisibility = 0;
        }
        markContainer.setVisibility(containerVisibility);
        // Three states. "1" shows the verified label with no arrow. "2" on the own profile shows
        // the pending label. Anything else, including "2" on another profile, shows the
        // not-verified label, which can be clicked only on the own profile.
        if ("1".equals(result.getImg_pass())) {
            this$0.certificationContainer.setVisibility(0);
            this$0.certificationArrowView.setVisibility(0);
            this$0.certificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
            this$0.certificationArrowView.setText("\u5df2\u8ba4\u8bc1 ");
            this$0.certificationArrowView.setCompoundDrawables(null, null, null, null);
        } else if (!"2".equals(result.getImg_pass()) || !this$0.isMe) {
            this$0.certificationArrowView.setText("\u672a\u8ba4\u8bc1 ");
            this$0.certificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
            this$0.certificationArrowView.setVisibility(0);
            if (this$0.isMe) {
                this$0.certificationContainer.setVisibility(0);
                this$0.certificationContainer.setOnClickListener(new ProfileActivity$13$1(this));
            } else {
                this$0.certificationContainer.setVisibility(8);
                this$0.certificationArrowView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            this$0.certificationContainer.setVisibility(0);
            this$0.certificationArrowView.setVisibility(0);
            this$0.certificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
            this$0.certificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
            this$0.certificationArrowView.setCompoundDrawables(null, null, null, null);
        }
        if (TextUtils.isEmpty(result.getVideo_url())) {
            this$0.vedioImgContainer.setVisibility(8);
            this$0.vedioCertificationArrowView.setText("\u672a\u8ba4\u8bc1 ");
            this$0.vedioCertificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
            this$0.vedioCertificationArrowView.setVisibility(0);
            if (this$0.isMe) {
                this$0.vedioCertificationContainer.setVisibility(0);
                this$0.vedioCertificationContainer.setOnClickListener(new ProfileActivity$13$2(this));
            } else {
                this$0.vedioCertificationContainer.setVisibility(8);
                this$0.vedioCertificationArrowView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            this$0.vedioCertificationContainer.setVisibility(0);
            // Video status "0" shows as pending to other viewers. The owner still gets the
            // clickable preview, with the pending label set below.
            if ("0".equals(result.getVideo_p()) && !this$0.isMe) {
                this$0.vedioImgContainer.setVisibility(8);
                this$0.vedioCertificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
                this$0.vedioCertificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
                this$0.vedioCertificationArrowView.setVisibility(0);
                this$0.vedioCertificationArrowView.setCompoundDrawables(null, null, null, null);
            } else {
                this$0.vedioCertificationArrowView.setVisibility(0);
                this$0.vedioCertificationArrowView.setText("\u67e5\u770b ");
                this$0.vedioCertificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_color));
                if ("0".equals(result.getVideo_p()) && this$0.isMe) {
                    this$0.vedioCertificationArrowView.setText("\u8ba4\u8bc1\u4e2d ");
                    this$0.vedioCertificationArrowView.setTextColor(this$0.getResources().getColor(R.color.global_primary_text_color_gray));
                }
                this$0.vedioCertificationContainer.setOnClickListener(new ProfileActivity$13$3(this, result));
                // Frame-grab query appended to the video URL. Width and height are both 80dp
                // converted to pixels.
                String str = "?vframe/jpg/offset/1/w/" + DisplayLess.$dp2px(80.0f) + "/h/" + DisplayLess.$dp2px(80.0f) + "/rotate/auto";
                ImageLoader instance = ImageLoader.getInstance();
                instance.displayImage(ApiUrls.soundBaseUrl + this$0.profileUser.getVideo_url() + str, this$0.vedioView);
                this$0.vedioImgContainer.setVisibility(0);
            }
        }
        // Shows the userName already held. It is replaced by result.getUser_name() further down.
        this$0.nameView.setText(this$0.userName);
        if (!TextUtils.isEmpty(result.getAge())) {
            this$0.ageView.setText(" " + result.getAge() + "\u5c81");
            this$0.ageView.setVisibility(0);
        }
        // Height must be numeric text, and only values above 1 are shown. For example, "170"
        // becomes "170cm".
        if (!TextUtils.isEmpty(result.getHeight()) && Integer.valueOf(result.getHeight()).intValue() > 1) {
            this$0.heightView.setText(result.getHeight() + "cm");
            this$0.heightView.setVisibility(0);
        }
        if (!TextUtils.isEmpty(result.getAddr())) {
            this$0.addrView.setText(result.getAddr());
            this$0.addrView.setVisibility(0);
        }
        // On the own profile, empty sections get a prompt to fill them in. On other profiles,
        // empty sections switch to their no-content views.
        if (this$0.isMe) {
            this$0.personContainer.setVisibility(0);
            this$0.personArrowView.setVisibility(0);
            if (TextUtils.isEmpty(this$0.getUserInfo(result))) {
                this$0.personArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                this$0.personArrowView.setText("");
                // removeAllViews clears tags from an earlier load, so a repeated callback does not
                // add them twice.
                this$0.personContentView.removeAllViews();
                this$0.personContentView.setTags(this$0.stringsToList(this$0.getUserInfo(result)), false, 16, 1000, this$0);
            }
            this$0.friendContainer.setVisibility(0);
            this$0.friendArrowView.setVisibility(0);
            if (TextUtils.isEmpty(this$0.formatFriendcondition(result))) {
                this$0.friendArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                this$0.friendArrowView.setText("");
                this$0.friendContentView.removeAllViews();
                this$0.friendContentView.setTags(this$0.stringsToList(this$0.formatFriendcondition(result)), false, 16, 1000, this$0);
            }
            this$0.weixinContainer.setVisibility(0);
            this$0.weixinArrowView.setVisibility(0);
            this$0.weixinNumView.setVisibility(8);
            this$0.weixinContainer.setOnClickListener(new ProfileActivity$13$6(this));
            // A wechat value of "0" is treated the same as an empty one.
            if (TextUtils.isEmpty(result.getWechat()) || "0".equals(result.getWechat())) {
                this$0.weixinNumHideView.setText("");
                this$0.weixinArrowView.setText("\u53bb\u586b\u5199 ");
            } else {
                this$0.weixinNumHideView.setText(this$0.profileUser.getWechat());
                this$0.weixinArrowView.setText("");
            }
        } else {
            if (TextUtils.isEmpty(this$0.getUserInfo(result))) {
                this$0.personContentView.setVisibility(8);
                this$0.personNoContentView.setVisibility(0);
            } else {
                this$0.personNoContentView.setVisibility(8);
                this$0.personContentView.setVisibility(0);
                this$0.personContentView.removeAllViews();
                this$0.personContentView.setTags(this$0.stringsToList(this$0.getUserInfo(result)), false, 16, 1000, this$0);
            }
            if (TextUtils.isEmpty(this$0.formatFriendcondition(result))) {
                this$0.friendContentView.setVisibility(8);
                this$0.friendNoContentView.setVisibility(0);
            } else {
                this$0.friendNoContentView.setVisibility(8);
                this$0.friendContentView.setVisibility(0);
                this$0.friendContentView.removeAllViews();
                this$0.friendContentView.setTags(this$0.stringsToList(this$0.formatFriendcondition(result)), false, 16, 1000, this$0);
            }
            // Hidden whenever the session's getSex2() is "0", whatever the profile holds.
            if ("0".equals(AppSession.getSex2())) {
                this$0.weixinContainer.setVisibility(8);
            } else if (TextUtils.isEmpty(result.getWechat()) || "0".equals(result.getWechat())) {
                this$0.weixinContainer.setVisibility(8);
            } else {
                this$0.weixinContainer.setVisibility(0);
                // At most two characters are shown before the stars. For example, "abcdef" becomes
                // "ab**********", and values shorter than 3 are shown whole.
                if (this$0.profileUser.getWechat().length() < 3) {
                    this$0.weixinNumHideView.setText(this$0.profileUser.getWechat() + "**********");
                } else {
                    this$0.weixinNumHideView.setText(this$0.profileUser.getWechat().substring(0, 2) + "**********");
                }
            }
            // The invite button is offered only when the profile has no audio, no video and no
            // photos, and no invite is recorded for this id.
            if (TextUtils.isEmpty(result.getAudio_url()) && TextUtils.isEmpty(result.getVideo_url()) && (this$0.profileUser.getImage_list() == null || this$0.profileUser.getImage_list().size() == 0)) {
                this$0.inviteImageView.setVisibility(0);
                if (InviteImageManager.hasInvite(this$0.profileUser.getId())) {
                    this$0.inviteImageView.setText("\u5df2\u9080\u8bf7");
                    this$0.inviteImageView.setVisibility(8);
                } else {
                    this$0.inviteImageView.setVisibility(0);
                    this$0.inviteImageView.setText("\u9080\u8bf7ta\u4e0a\u4f20\u7167\u7247");
                    this$0.inviteImageView.setOnClickListener(new ProfileActivity$13$4(this));
                }
            } else {
                this$0.inviteImageView.setVisibility(8);
            }
            // The person section is clickable only when at least 3 tags were laid out.
            if (!(this$0.personContentView == null || this$0.personContentView.getData() == null || this$0.personContentView.getData().size() < 3)) {
                this$0.personArrowView.setVisibility(0);
                this$0.personArrowView.setText("");
                this$0.personContainer.setOnClickListener(new ProfileActivity$13$5(this));
            }
        }
        this$0.nameView.setText(result.getUser_name());
        this$0.userName = result.getUser_name();
        // Video takes priority over audio, so only one play control is visible.
        if (!TextUtils.isEmpty(result.getVideo_url())) {
            this$0.vedioPlayView.setVisibility(0);
            this$0.audioPlayView.setVisibility(8);
            this$0.audioPauseView.setVisibility(8);
            this$0.vedioPlayView.setOnClickListener(new ProfileActivity$13$7(this, result));
            try {
                // The length in milliseconds sits between the first and last underscore. For
                // example, "a_15000_b" shows 15''. Lengths under 1000 show nothing, and any parse
                // failure is caught.
                String length = result.getVideo_url().substring(result.getVideo_url().indexOf("_") + 1, result.getVideo_url().lastIndexOf("_"));
                if (Integer.parseInt(length) / 1000 > 0) {
                    this$0.vedioLenghtContainer.setText((Integer.parseInt(length) / 1000) + "''");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(result.getAudio_url())) {
            this$0.audioPlayView.setVisibility(8);
        } else {
            this$0.audioUrl = ApiUrls.soundBaseUrl + result.getAudio_url();
            this$0.audioPlayView.setVisibility(0);
            this$0.audioPauseView.setVisibility(8);
            this$0.vedioPlayView.setVisibility(8);
        }
        this$0.weixinNumView.setOnClickListener(new ProfileActivity$13$8(this));
        // The avatar reloads only when the image path differs from userImg.
        if (!(this$0.profileUser.getImg() == null || this$0.profileUser.getImg().equals(this$0.userImg))) {
            String str = ApiUrls.imageBaseUrl + this$0.profileUser.getImg();
            LogLess.$d("imageUrl:" + str);
            ImageLoader.getInstance().displayImage(ApiUrls.getThumbnailUrl(str, AppSession.thumbnailWidth), this$0.meImgView, AppSession.getAvatarOptionsBySex(this$0.profileUser.getSex()));
        }
        // Empty or "0" means not VIP. Any other value shows the badge.
        if (TextUtils.isEmpty(this$0.profileUser.getIs_vip()) || "0".equals(this$0.profileUser.getIs_vip())) {
            this$0.vipView.setVisibility(8);
        } else {
            this$0.vipView.setVisibility(0);
        }
        this$0.hotView.setVisibility("1".equals(result.getHot()) ? 0 : 8);
        if (!this$0.isMe) {
            try {
                if (this$0.fromChat) {
                    // Opened from chat: show a stored random login time, renewed once it is older than an hour
                    List<UserLoginTime> listUserLoginTimes = DataSupport.where("user_id = ? and me_user_id = ?", this$0.userId, AppSession.getUserId()).find(UserLoginTime.class);
                    // There is no stored row for this pair of ids, so one is created with a random
                    // time.
                    if (listUserLoginTimes == null || listUserLoginTimes.size() == 0 || listUserLoginTimes.get(0) == null) {
                        long loginTime = this$0.randomTime();
                        UserLoginTime userLoginTime = new UserLoginTime();
                        userLoginTime.setUser_id(this$0.userId);
                        userLoginTime.setMe_user_id(AppSession.getUserId());
                        userLoginTime.setTime(loginTime);
                        userLoginTime.save();
                        this$0.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(loginTime));
                    } else if (System.currentTimeMillis() - listUserLoginTimes.get(0).getTime() > 3600000L) {
                        long loginTime = this$0.randomTime();
                        UserLoginTime userLoginTime = new UserLoginTime();
                        userLoginTime.setUser_id(this$0.userId);
                        userLoginTime.setMe_user_id(AppSession.getUserId());
                        userLoginTime.setTime(loginTime);
                        userLoginTime.updateAll("user_id = ? and me_user_id = ?", this$0.userId, AppSession.getUserId());
                        this$0.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(loginTime));
                    } else {
                        this$0.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(listUserLoginTimes.get(0).getTime()));
                    }
                } else {
                    // login_time is in seconds. For example, 1500000000 becomes 1500000000000 ms.
                    // Any failure in this block blanks the text.
                    this$0.lastLoginTimeView.setText(TimeFormatter.formatTimeAgoWeek(Long.parseLong(this$0.profileUser.getLogin_time()) * 1000));
                }
            } catch (Exception e2) {
                this$0.lastLoginTimeView.setText("");
                e2.printStackTrace();
            }
        }
        // These run last, once profileUser is set.
        this$0.initSexBg(this$0.profileUser.getSex());
        this$0.initUserPhoto(this$0.profileUser.getImage_list());
        this$0.initPresent(this$0.profileUser.getPresent_list());
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this$0.errorToast(errorCode, errorMessage);
    }
}
