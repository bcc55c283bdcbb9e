/*
 * Shows one user's profile built around their video: it plays the video, shows the gifts they
 * received, and offers greeting, favorite, chat and gift actions, hiding the greeting, favorite
 * and action row when the profile is the signed-in user's own. The user comes from the intent or,
 * failing that, from the session, and onCreate builds the views before firing network requests
 * whose callbacks update the icons, favoriteCount, isFavorite and the user's gift list. Gift
 * sending runs through EventBus: a confirm dialog posts a SendPresentEvent, onEvent keeps only
 * those carrying PRESENT_REQUEST_CODE, and sendPresent calls the server and then the socket.
 * spiceManager runs between onStart and onStop, EventBus registration spans onCreate to onDestroy,
 * and SDK level 14 decides which of two video views is used.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.NetworkLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.GreetingText;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.event.SendPresentEvent;
import com.brivonex.marriage.platform.event.UpdateFavoriteEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.FixGridView;
import com.brivonex.marriage.platform.widget.PresentDialog;
import com.brivonex.marriage.platform.widget.ScaleVideoView;
import com.brivonex.marriage.platform.widget.video.ScalableVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ProfileVideoActivity extends ExtendBaseActivity {

    /**
     * Profile being shown; every view, URL and listener below reads it, so it must be set before
     * initView runs.
     */
    User profileUser;

    private ImageView imgView;
    private TextView nameView;
    ImageView favoriteView;
    ImageView helloView;
    private View presentView;

    private TextView presentTitleView;
    private TextView presentEmptyView;
    private View actionContainer;
    private View chatView;
    /**
     * Stamped on the gift mall intent and on each SendPresentEvent; onEvent acts only on events
     * carrying this value.
     */
    private static final int PRESENT_REQUEST_CODE = 234;

    FixGridView gridView;

    /**
     * Shared by every request on this screen; its callbacks only reach the activity while it is
     * started.
     */
    SpiceManager spiceManager=new SpiceManager(HttpClientSpiceService.class);

    /**
     * Filled by initFavoriteCount; favorite(true) compares it against AppSession.getFavNum() to
     * decide on the VIP dialog, and it stays 0 until that request returns.
     */
    int favoriteCount = 0;

    /**
     * Starts from the "user_favorite" extra and turns true only after a successful favorite(true);
     * while true the favorite button does nothing.
     */
    boolean isFavorite = false;

    /**
     * Rebuilt on each initPresent call that finds gifts, so it always wraps the current present
     * list.
     */
    BaseAdapter adapter;

    /**
     * Only looked up below API 14; at 14 and up it stays null and scalableVideoView is used
     * instead.
     */
    ScaleVideoView videoView;
    private ViewGroup videoViewContainer;
    /**
     * Only looked up at API 14 and up; null on older devices, which is why onStop and onDestroy
     * null-check it.
     */
    ScalableVideoView scalableVideoView;
    ImageView thumbnailView;
    View videoPlayView;
    ProgressBar videoProgressView;
    private TextView videoLengthView;


    /**
     * The order matters: profileUser is resolved before initView reads it, and the loading dialog
     * exists before any request callback can cancel it. initPresent first draws whatever gift list
     * came with the intent user, then requestPresent replaces it when the server answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_video);

        profileUser = (User) getIntent().getSerializableExtra("user");
        if ( profileUser == null ) {
            profileUser = AppSession.loadCurrentUser(true);
        }

        isFavorite = getIntent().getBooleanExtra("user_favorite", false);

        try {
            EventBus.getDefault().register(this);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        super.initHeaderView(getTitle().toString(), true);

        initLoadingDialog();

        initView();

        initVideoLength();

        initListener();

        initPresent();

        requestPresent();

        initFavorite();

        initFavoriteCount();
    }

    /**
     * Binds the views and fills them from profileUser; it also sets the starting state of the
     * greeting and favorite icons.
     */
    private void initView() {

        nameView = ViewLess.$(this, R.id.name);
        imgView = ViewLess.$(this, R.id.img);

        helloView = ViewLess.$(this, R.id.hello);
        favoriteView = ViewLess.$(this, R.id.favorite);

        presentTitleView = ViewLess.$(this, R.id.present_title);
        presentEmptyView = ViewLess.$(this, R.id.present_empty_text);
        gridView = ViewLess.$( this, R.id.gridview );

        // Only the video view that matches the SDK branch is looked up, so the other reference
        // stays null for the activity's lifetime.
        try {
            if ( Build.VERSION.SDK_INT < 14 ) {
                videoView = ViewLess.$( this, R.id.videoview );
            } else {
                scalableVideoView = ViewLess.$( this, R.id.videoview_scalable );
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }

        thumbnailView = ViewLess.$( this, R.id.videoview_thumbnail );
        videoViewContainer = ViewLess.$(this, R.id.videoview_container);
        videoPlayView = ViewLess.$( this, R.id.videoview_play );
        videoLengthView = ViewLess.$(this, R.id.videoview_length);
        videoProgressView = (ProgressBar) ViewLess.$( this, R.id.videoview_progress );

        actionContainer = ViewLess.$( this, R.id.actions );
        chatView = ViewLess.$( this, R.id.chat );
        presentView = ViewLess.$( this, R.id.present );

        // Makes the video area square: on a 1080 px wide screen the container is 1080 × 1080.
        int screenWidth = DisplayLess.$width(this);
        videoViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth));

        nameView.setText( profileUser.getUser_name() );

        // Without an image path the avatar is left as the layout defines it.
        if ( profileUser.getImg() != null ) {

            String imgUrl = ApiUrls.imageBaseUrl + profileUser.getImg();
            ImageLoader.getInstance().displayImage( ApiUrls.getSizedImageUrl( imgUrl, AppSession.thumbnailWidth),
                    imgView,
                    AppSession.getAvatarOptionsBySex( profileUser.getSex() ));
        }

        if ( !TextUtils.isEmpty( profileUser.getVideo_url() ) ) {

            // A still frame taken at offset 1 of the video, requested at dp2px(240) by dp2px(320)
            // pixels, serves as the thumbnail until playback starts.
            final String videoSnapshotParam = "?vframe/jpg/offset/1/w/" + DisplayLess.$dp2px(240) + "/" + "h/" + DisplayLess.$dp2px(320) + "/rotate/auto";

            ImageLoader.getInstance().displayImage(
                    ApiUrls.soundBaseUrl + profileUser.getVideo_url()+ videoSnapshotParam,
                    thumbnailView);
        }

        // A greeting already recorded for this user keeps the button disabled, so it can be sent
        // at most once per stored record.
        if ( HelloReceiveManager.hasHello( profileUser.getId() )) {
            helloView.setEnabled( false );
            helloView.setImageResource( R.mipmap.tab_btn_like_pressed );
        } else {
            helloView.setImageResource( R.mipmap.tab_btn_like_normal );
        }

        if ( isFavorite ) {
            favoriteView.setImageResource( R.mipmap.tab_btn_favorite_pressed );
        } else {
            favoriteView.setImageResource( R.mipmap.tab_btn_favorite_normal );
        }

        // On one's own profile the greeting, favorite and action row are hidden and the gift texts
        // are switched to their first-person versions.
        if (isMe()) {

            helloView.setVisibility(View.GONE);
            favoriteView.setVisibility(View.GONE);
            actionContainer.setVisibility( View.GONE );
            presentTitleView.setText("我的礼物");
            presentEmptyView.setText("还没收到礼物");

        } else {
            presentTitleView.setText("ta的礼物");
            presentEmptyView.setText("ta还没收到礼物");
        }
    }

    /**
     * Wires chat, gift, greeting, favorite and play buttons; all read profileUser at click time.
     */
    private void initListener() {

        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                event("big_view_chat_btn");

                MsgWindowManager.showMsgWindow(ProfileVideoActivity.this,
                        profileUser.getId(),
                        profileUser.getImg(),
                        profileUser.getUser_name());
            }
        });

        presentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sending a gift to oneself is refused with a toast before any analytics event or
                // navigation.
                if ( isMe() ) {

                    ToastLess.$(ProfileVideoActivity.this, "不可以给自己送礼物");
                    return;
                }

                event("big_view_present_btn");

                // The mall gets the same request code, so a SendPresentEvent posted with it is
                // handled by onEvent here.
                Intent intent = new Intent(ProfileVideoActivity.this, PresentMallActivity.class);
                intent.putExtra("request_code", PRESENT_REQUEST_CODE);
                intent.putExtra("user_id", profileUser.getId());
                intent.putExtra("user_img", profileUser.getImg());
                intent.putExtra("user_name", profileUser.getUser_name());
                startActivity(intent);
                
            }
        });

        helloView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A greeting text is picked and sent as a "like" message over the socket, with no
                // server request and no reply awaited.
                final String content = GreetingText.getGreeting();

                Message message = new Message();
                message.setType("message");
                message.setMedia("like");
                message.setContent(content);
                message.setTo_client_id(profileUser.getId());
                message.setImg(profileUser.getImg());
                message.setUser_name(profileUser.getUser_name());
                message.setLocal_show_time(1);

                SocketManager.send(message);

                // Recording the greeting right after the send is what makes initView disable the
                // button on later visits.
                HelloReceiveManager.addHello(profileUser.getId());
                helloView.setEnabled( false );
                helloView.setImageResource( R.mipmap.tab_btn_like_pressed );
            }
        });

        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the favoriting direction is reachable from this button; once isFavorite is
                // true the click is ignored.
                if (!isFavorite ) {

                    event("big_view_favorite_btn");

                    favorite(true);
                }
            }
        });

        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picks the player path that matches the video view bound in initView.
                if ( Build.VERSION.SDK_INT < 14 ) {
                    playVideoLessTarget14();
                } else {
                    playVideo();
                }
            }
        });
    }

    /**
     * Shows either the gift grid or the empty text, depending on whether the present list is null
     * or empty. It is called twice: once from onCreate with the intent data and again after
     * requestPresent succeeds.
     */
    final void initPresent() {

        if ( profileUser.getPresent_list() == null ||
                profileUser.getPresent_list().size() == 0) {
            gridView.setVisibility(View.GONE);
            presentEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        gridView.setVisibility(View.VISIBLE);
        presentEmptyView.setVisibility(View.GONE);

        // Items reuse the mall item layout, but the count is shown and the price hidden.
        adapter = AdapterLess.$base(this, profileUser.getPresent_list(),
                R.layout.activity_present_mall_item,
                new AdapterLess.CallBack<Present>() {
            @Override
            public View getView(int i, View view, AdapterLess.ViewHolder viewHolder, final Present present) {

                View itemView = (View) viewHolder.$view(view, R.id.present_item);

                ImageView imgView = (ImageView) viewHolder.$view(view, R.id.image);
                TextView nameView = (TextView) viewHolder.$view(view, R.id.name);
                TextView numView = (TextView) viewHolder.$view(view, R.id.present_num);
                TextView priceView = (TextView) viewHolder.$view(view, R.id.price);

                String imgUrl = ApiUrls.manageBaseUrl + present.getImg_url();
                ApiUrls.displayThumbnail( imgUrl, imgView, DisplayLess.$dp2px(80), AppSession.getPresentImageOptions());

                nameView.setText( present.getPresent_name());
                numView.setText(present.getNum());
                priceView.setText( present.getGold() + " 金币");

                numView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);

                // Only on another user's profile does tapping a gift open the send dialog with
                // that gift's id, name, price and image.
                if ( !isMe() ) {

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SendPresentEvent event = new SendPresentEvent();
                            event.setPresentId(present.getPresent_id());
                            event.setPresentName(present.getPresent_name());
                            event.setPresentPrice(present.getGold());
                            event.setPresentImg(present.getImg_url());
                            event.setToUserId(profileUser.getId());
                            event.setToUserName(profileUser.getUser_name());
                            event.setToUserImg(profileUser.getImg());
                            event.setRequestCode(PRESENT_REQUEST_CODE);

                            showPresentDialog(event, ProfileVideoActivity.this);
                        }
                    });
                }

                return view;
            }
        });
        gridView.setAdapter(adapter);

        // Column sizing is deferred 400 ms; with a 1080 px screen each of the 4 columns gets 270
        // px.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustPresentGridViewSize(DisplayLess.$width(ProfileVideoActivity.this));
            }
        }, 400);
    }

    /**
     * Fetches the gift list from the server and redraws the grid; on failure the grid keeps the
     * intent data and only the stack trace is printed.
     */
    private void requestPresent() {

        JsonRequest<PresentListJson> jsonRequest = new JsonRequest<PresentListJson>( PresentListJson.class );
        jsonRequest.setUrl( getPresentUrl() );

        spiceManager.execute(jsonRequest, new RequestListener<PresentListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

                spiceException.printStackTrace();
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(PresentListJson presentListJson) {

                List<Present> presentList = ApiUrls.getListData( presentListJson);

                // Overwrites the intent-supplied list so initPresent redraws from server data.
                profileUser.setPresent_list( presentList );

                initPresent();
            }
        });
    }

    /**
     * The fixed arguments 1 and 100 are passed through unchanged to the URL builder.
     */
    protected String getPresentUrl() {

        // Viewing one's own profile switches the second argument from 1 to 10.
        int sendOrReceive = 1;
        if ( profileUser.getId().equals( AppSession.getUserId())) {
            sendOrReceive = 10;
        }

        return ApiUrls.getReceivePresentListUrl( profileUser.getId(), sendOrReceive, 1, 100);
    }

    /**
     * Playback path below API 14: the spinner shows at once and the thumbnail stays until the
     * player reports it is prepared.
     */
    final void playVideoLessTarget14() {

        videoView.setVideoPath( ApiUrls.soundBaseUrl + profileUser.getVideo_url());
        videoView.startVideo();

        videoPlayView.setVisibility( View.GONE );
        videoProgressView.setVisibility( View.VISIBLE );

        // Listeners are attached after startVideo, and each tap attaches them again.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

                thumbnailView.setVisibility( View.GONE );
                videoProgressView.setVisibility( View.GONE );
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastLess.$(ProfileVideoActivity.this, "视频格式不支持");

                videoProgressView.setVisibility(View.GONE);
                videoPlayView.setVisibility(View.VISIBLE);

                // Under the MediaPlayer contract, returning false reports the error as unhandled,
                // so the completion listener can also run and restore the thumbnail.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                videoPlayView.setVisibility( View.VISIBLE );
                thumbnailView.setVisibility( View.VISIBLE );
                videoProgressView.setVisibility( View.GONE );
            }
        });
    }

    /**
     * Playback path at API 14 and up: it sets the data source and attaches the listeners, while
     * onResume is the one that calls prepare.
     */
    final void playVideo() {

        videoPlayView.setVisibility( View.GONE );
        videoProgressView.setVisibility( View.VISIBLE );

        try {
            scalableVideoView.setDataSource( ApiUrls.soundBaseUrl + profileUser.getVideo_url());

            scalableVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    ToastLess.$(ProfileVideoActivity.this, "视频格式不支持");

                    videoProgressView.setVisibility(View.GONE);
                    videoPlayView.setVisibility(View.VISIBLE);

                    return false;
                }
            });

            scalableVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    thumbnailView.setVisibility( View.GONE );
                    videoProgressView.setVisibility( View.GONE );
                }
            });

            scalableVideoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    videoPlayView.setVisibility( View.VISIBLE );
                    thumbnailView.setVisibility( View.VISIBLE );
                    videoProgressView.setVisibility( View.GONE );
                }
            });

        } catch ( Exception e ) {
            e.printStackTrace();
        }


    }

    /**
     * Checks whether the current user already favorited this profile by scanning the server list,
     * with fixed arguments 1 and 1000, for a matching another_userId. Only the icon changes to
     * pressed; isFavorite keeps the value from the intent. Offline, nothing is requested.
     */
    private void initFavorite() {

        if ( NetworkLess.$online() ) {

            JsonRequest<FavoriteListJson> jsonRequest = new JsonRequest<FavoriteListJson>( FavoriteListJson.class);
            jsonRequest.setUrl( ApiUrls.getVisitListFromUrl(AppSession.getUserId(), profileUser.getId(), 1, 1000));
            spiceManager.execute(jsonRequest, new RequestListener<FavoriteListJson>() {
                @Override
                public void onRequestFailure(SpiceException e) {

                    e.printStackTrace();
                }

                @Override
                public void onRequestSuccess(FavoriteListJson json) {

                    if ( json.getCode() == 200 ) {

                        List<Favorite> favoriteList = json.getResult().getData();

                        for( int i = 0; i < favoriteList.size(); i ++ ) {

                            // Stops at the first match; duplicates in the list change nothing.
                            if ( profileUser.getId().equals( favoriteList.get(i).getAnother_userId() )) {

                                favoriteView.setImageResource( R.mipmap.tab_btn_favorite_pressed);
                                break;
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Loads the current user's count, not the shown profile's, into favoriteCount; offline it
     * stays 0.
     */
    private void initFavoriteCount() {

        if ( NetworkLess.$online() ) {

            JsonRequest<FavoriteCountJson> jsonRequest = new JsonRequest<FavoriteCountJson>( FavoriteCountJson.class);
            jsonRequest.setUrl( ApiUrls.getVisitCountUrl( AppSession.getUserId() ));

            spiceManager.execute(jsonRequest, new RequestListener<FavoriteCountJson>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    e.printStackTrace();
                }

                @Override
                public void onRequestSuccess(FavoriteCountJson json) {

                    if ( json.getCode() == 200 ) {

                        String favorite = json.getResult().getFavorite();

                        // An empty or missing value counts as 0; any other text must parse as an
                        // integer.
                        if ( TextUtils.isEmpty( favorite )) {
                            favoriteCount = 0;
                        } else {

                            favoriteCount = Integer.parseInt( favorite );
                        }
                    }
                }
            });
        }
    }


    /**
     * Sends a favorite or unfavorite request, guarded first by connectivity and then, for
     * favoriting only, by the quota check. On success with code 200 it updates isFavorite and the
     * icon and posts UpdateFavoriteEvent; any other code shows the server message.
     */
    final void favorite( final boolean favorite ) {

        if (!NetworkLess.$online()) {

            ToastLess.$( this, getStringByIds( R.string.net_not_work));

        } else if ( favorite && favoriteCount > AppSession.getFavNum() &&
                !AppSession.hasPrivilege( 19 ) &&
                "1".equals(AppSession.getSex2())) {

            // This branch needs all four conditions: favoriting, favoriteCount above the allowed
            // number, no privilege 19, and sex2 equal to "1". Example: a limit of 20 and a count
            // of 21 gives the dialog, while a count of 20 lets the request through.
            showVipCommonDialog(getStringByIds( R.string.favorite_already_full), "profile_favorite");

        } else {

            // The loading dialog is cancelled in both callbacks, so each path through the request
            // closes it.
            showLoadingDialog( getStringByIds( R.string.dialog_submiting_text ) + "...");

            JsonRequest<StringJson> jsonRequest = new JsonRequest<StringJson>( StringJson.class );
            jsonRequest.setUrl( ApiUrls.setVisitUrl( AppSession.getUserId(), profileUser.getId(), favorite));

            spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                    cancelLoadingDialog();
                    ToastLess.$(getApplicationContext(), getStringByIds( R.string.profile_tab_favorite_text, R.string.faiture ));
                    spiceException.printStackTrace();
                }

                @Override
                public void onRequestSuccess(StringJson stringJson) {

                    if ( stringJson.getCode() == 200) {

                        if ( favorite ) {

                            isFavorite = true;
                            favoriteView.setImageResource( R.mipmap.tab_btn_favorite_pressed);

                        } else {

                            isFavorite = favorite;
                            favoriteView.setImageResource( R.mipmap.tab_btn_favorite_normal);
                        }

                        // Posted for both directions so other screens can follow the change.
                        UpdateFavoriteEvent event = new UpdateFavoriteEvent();
                        event.setFavorited( favorite );

                        EventBus.getDefault().post( event );

                    } else {
                        ToastLess.$( ProfileVideoActivity.this, stringJson.getMessage() );
                    }

                    cancelLoadingDialog();
                }
            });
        }
    }

    /**
     * Parses the duration out of the video path, for example "a_15000_b.mp4" gives "15000", which
     * shows as 15''. Durations under 1000 ms leave the label unset, and a missing path or a
     * missing or non-numeric part is swallowed by the catch.
     */
    private void initVideoLength() {

        try {

            // the video file name carries its duration in milliseconds between the first and last "_"
            String durationText = profileUser.getVideo_url().substring(
                    profileUser.getVideo_url().indexOf("_") + 1,
                    profileUser.getVideo_url().lastIndexOf("_"));

            if ( (Integer.parseInt(durationText) / 1000) > 0 ) {

                videoLengthView.setText( (Integer.parseInt(durationText) / 1000 ) + "''");
            }


        } catch ( Exception e) {

        }


    }

    /**
     * Called from onEvent once the dialog confirms. Code 200 reports success, posts
     * UpdateUserEvent to refresh user data, and sends the gift message over the socket using the
     * message id returned by the server. Code 201 opens the VIP dialog; any other code shows the
     * server message.
     */
    public void sendPresent(final SendPresentEvent event) {

        event("present_mall_item_click", "present_id", event.getPresentId());

        showLoadingDialog("正在赠送");

        JsonRequest<StringJson> jsonRequest = new JsonRequest<StringJson>( StringJson.class );
        jsonRequest.setUrl( ApiUrls.buyPresentUrl( event.getPresentId(), event.getToUserId()));

        spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

                ToastLess.$( ProfileVideoActivity.this, "网络已断开，请检查网络");
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(StringJson stringJson) {

                int code = stringJson.getCode();
                if ( code == 200) {

                    ToastLess.$( ProfileVideoActivity.this, "赠送成功");

                    EventBus.getDefault().post( new UpdateUserEvent() );

                    // The socket message depends on this server-issued id, so it is only sent
                    // after a 200.
                    String messageId = stringJson.getResult().getSuccess();

                    SocketManager.sendFlower( event.getPresentImg(),
                            messageId,
                            event.getPresentName(),
                            event.getToUserId(),
                            event.getToUserImg(),
                            event.getToUserName());

                } else if ( code == 201 ) {
                    showVipCommonDialog(stringJson.getMessage(), "profile_favorite");
                } else {
                    ToastLess.$( ProfileVideoActivity.this, stringJson.getMessage() );
                }

                cancelLoadingDialog();
            }
        });
    }

    /**
     * Lays the gift grid out in four equal columns across the given width.
     */
    final void adjustPresentGridViewSize(int width) {
        gridView.setNumColumns(4);
        gridView.setColumnWidth(width / 4);
    }

    /**
     * Asks to confirm the gift; the confirm posts the event back with its request code.
     */
    final void showPresentDialog(SendPresentEvent event, Context context) {
        PresentDialog dialog = new PresentDialog(context);
        dialog.setPresentId(event.getPresentId());
        dialog.setPresentName(event.getPresentName());
        dialog.setPresentImg(event.getPresentImg());
        dialog.setPrice(event.getPresentPrice());
        dialog.setToUserId(event.getToUserId());
        dialog.setToUserImg(event.getToUserImg());
        dialog.setToUserName(event.getToUserName());
        dialog.setRequestCode(event.getRequestCode());
        dialog.show();
    }

    /**
     * Compares ids with equals, so a null session id would throw here.
     */
    final boolean isMe() {
        return AppSession.getUserId().equals( profileUser.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // At API 14 and up the source is reset and prepared on every resume, so a later play tap
        // finds the player ready.
        if ( Build.VERSION.SDK_INT >= 14 ) {
            try {
                scalableVideoView.setDataSource( ApiUrls.soundBaseUrl + profileUser.getVideo_url());
                scalableVideoView.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {

        // The spice manager is started before the activity's own onStart.
        spiceManager.start( this );
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if ( Build.VERSION.SDK_INT < 14 ) {
            if (videoView != null && videoView.isVideoPlaying() ) {
                videoView.stopVideo();
            }
        } else {
            if (scalableVideoView != null && scalableVideoView.isPlaying() ) {
                scalableVideoView.stop();
            }
        }

        // Restores the idle state so returning to the screen shows the thumbnail and play button.
        videoPlayView.setVisibility( View.VISIBLE );
        thumbnailView.setVisibility( View.VISIBLE );
        videoProgressView.setVisibility( View.GONE );

        // The isStarted check avoids stopping a manager that never started.
        if ( spiceManager.isStarted() ) {
            spiceManager.shouldStop();
        }
    }

    /**
     * EventBus entry point; events with another request code come from elsewhere and are ignored.
     */
    public void onEvent( SendPresentEvent event) {

        if ( event.getRequestCode() == PRESENT_REQUEST_CODE ) {
            sendPresent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the API 14+ player is stopped here; the older view is handled in onStop.
        if ( scalableVideoView != null && scalableVideoView.isPlaying() ) {
            scalableVideoView.stop();
        }
    }
}
