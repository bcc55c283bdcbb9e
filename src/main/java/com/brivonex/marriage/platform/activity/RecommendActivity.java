/*
 * Shows a grid of recommended users from the server and, once the user confirms, sends all of them
 * one message picked at random from the global dictionary, then closes. onCreate fills the grid
 * with nine blank users so it has cells before the response arrives. initRecommendList then swaps
 * in the real users, copies each into seleteListData and appends its ID to userStringBuffer.
 * pushAllMsg posts that ID string and the message, saves the message locally for each recipient on
 * success, and finishes the activity whether the post succeeds or fails.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.AdapterLess.CallBack;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendActivity extends ExtendBaseActivity{
    private GridView recommendPersonView;
    private Button goView;

    /**
     * Started in onCreate and stopped in onDestroy, so requests run for the whole life of the
     * activity.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    List<User> listData = new ArrayList<User>();

    /**
     * Recipients of the group message; initRecommendList only ever adds to it, and pushAllMsg
     * reads it to save one local copy per user.
     */
    List<User> seleteListData = new ArrayList<User>();
    BaseAdapter adapter;

    /**
     * Starts at 9, the same as the number of placeholder cells; checkouUserNum disables the go
     * button when it reaches 0.
     */
    int unSelectUser = 9;

    /**
     * Holds IDs as "-id-id…", each prefixed by a dash; pushAllMsg expects at least one ID so that
     * it can drop the leading dash.
     */
    StringBuffer userStringBuffer = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initHeaderView("",true);
        initLoadingDialog();

        headerView.setRightButton("", new RecommendHeaderListener(this));
        recommendPersonView = ViewLess.$(this, R.id.recommend_person);
        goView = ViewLess.$(this, R.id.go_btn);

        goView.setOnClickListener(new RecommendGoListener(this));

        spiceManager.start(this);
        // Nine empty users give the grid nine cells to draw while the list request is running.
        for (int i=0;i<9;i++){
            listData.add(new User());
        }


        // base adapter
        adapter = AdapterLess.$base(this, listData, R.layout.activity_recommend_list_item, new CallBack<User>() {
            @Override
            public View getView(int position, View convertView, final com.jayfeng.lesscode.core.AdapterLess.ViewHolder AH, final User item) {
                final RoundedImageView avatarView = (RoundedImageView) AH.$view(convertView, R.id.avatar);
                final ImageView farLoveView = (ImageView) AH.$view(convertView, R.id.far_love);


                String meImgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + item.getImg() , AppSession.thumbnailWidth);
                // The tag remembers which URL a recycled view already shows, so the image is
                // requested again only when the bound user's URL differs.
                if (avatarView.getTag() == null || !avatarView.getTag().equals(meImgUrl)) {
                    ImageLoader.getInstance().displayImage(meImgUrl, avatarView, AppSession.getAvatarImageOptions());
                    avatarView.setTag(meImgUrl);
                }
                avatarView.setOnClickListener(new RecommendPersonClickListener(RecommendActivity.this,item,farLoveView,avatarView));

                return convertView;
            }

        });


        recommendPersonView.setAdapter(adapter);


        initRecommendList();
    }

    final void checkouUserNum(){

        // Enables go while any users remain unselected and disables it once the counter is 0.
        if (unSelectUser == 0) {
            goView.setEnabled(false);
        }else{
            goView.setEnabled(true);
        }
    }

    private void initRecommendList() {
        showLoadingDialog("");

        JsonRequest<UserListJson> request = new JsonRequest<UserListJson>(UserListJson.class);
        request.setUrl(ApiUrls.getRecommendUrl(0));
        spiceManager.execute(request, new RequestListener<UserListJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                cancelLoadingDialog();
                e.printStackTrace();
                LogLess.$d("spiceException:" + e.getMessage());
            }

            @Override
            public void onRequestSuccess(UserListJson json) {
                // If the server reports failure, the placeholders stay in the grid and only the
                // dialog is dismissed.
                if(ApiUrls.checkSuccess(json)){
                    List<User> list = ApiUrls.getListData(json);
                    // A null list closes the screen instead of showing an empty grid.
                    if (list == null) {
                        cancelLoadingDialog();
                        finish();
                        return;
                    }
                    // Clearing first removes the nine placeholders, so the grid shows only the
                    // users returned.
                    listData.clear();
                    listData.addAll(list);
                    for(User item:listData){
                        seleteListData.add(item);
                        // For users with IDs 12 and 40, the buffer becomes "-12-40".
                        userStringBuffer.append("-"+item.getId());

                    }


                    adapter.notifyDataSetChanged();
                }
                cancelLoadingDialog();
            }
        });
    }

    final void pushAllMsg() {
        showLoadingDialog("");

        JsonRequest<StringJson> request = new JsonRequest<StringJson>(StringJson.class);
        HashMap<String, String> map = new HashMap<String, String>();
        // substring(1) drops the leading dash, turning "-12-40" into "12-40".
        map.put("users", userStringBuffer.toString().substring(1));
        // Kept final so the success callback saves exactly the text that was sent.
        final String randomMsg = msgRandom();
        map.put("msg", randomMsg );
        request.setPostParameters(map);
        request.setUrl(ApiUrls.pushAllMsgUrl());
        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                cancelLoadingDialog();
                e.printStackTrace();
                LogLess.$d("spiceException:" + e.getMessage());
                finish();
            }

            @Override
            public void onRequestSuccess(StringJson json) {
                cancelLoadingDialog();
                if(ApiUrls.checkSuccess(json)){
                    for(User item:seleteListData){
                        // Each recipient gets a local copy of the message, tagged with the
                        // server's success value, their name and their image.
                        SocketManager.saveLocalMessage(item.getId(), randomMsg + "", json.getResult().getSuccess(), item.getUser_name(), item.getImg());
                    }
                }
                finish();
            }
        });
    }



    @Override
    protected void onDestroy() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    public String msgRandom(){
        // Math.random() is below 1, so the index stays within 0 to size-1; with 4 messages and 0.8
        // it is (int)3.2 = 3. The list must not be empty.
        int index= (int)(Math.random()*(AppSession.getGlobalDict().getBmsg().size()));
        return AppSession.getGlobalDict().getBmsg().get(index);
    }

}
