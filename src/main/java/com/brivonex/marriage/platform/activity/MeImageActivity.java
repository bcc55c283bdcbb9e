/*
 * Shows the signed-in user's portrait and lets them replace it. When the user has an image, it is
 * loaded as a thumbnail sized from 200dp. Otherwise the single-image picker opens at once. A
 * picked image goes to AvatarClipActivity, and onActivityResult links the two requests: picker
 * code 7856 leads to clip code 7850. The screen closes when a clip succeeds or when the user still
 * has no image after a cancel. A SpiceManager is started in onStart and stopped in onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 我的形象照
 */
public class MeImageActivity extends ExtendBaseActivity {
	
	private ImageView meImgView;
	
	private Button seleteimgView;
	
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_image);
		
		initHeaderView(getString(R.string.title_activity_me_image),true);
		initView();
		
	}
	
	public void initImg(){
		// Chooses between showing the current image and opening the picker. A user without an
		// image is sent straight to selection.
		if(AppSession.loadCurrentUser(true)!=null && !TextUtils.isEmpty(AppSession.loadCurrentUser(true).getImg())){
			String imgUrl = AppSession.loadCurrentUser(true).getImg();
			// The stored path is relative to ApiUrls.imageBaseUrl; the width in pixels comes from
			// 200dp, so the thumbnail matches screen density.
			String imageUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + imgUrl, DisplayLess.$dp2px(200));
			LogLess.$d("imageUrl:"+imageUrl);
			// The placeholder and failure images depend on the user's sex.
			ImageLoader.getInstance().displayImage(imageUrl , meImgView,AppSession.getAvatarOptionsBySex(AppSession.getCurrentUser().getSex()));
		}else{
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		    //是否显示拍摄图片
		    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		    //最大可选择图片数量
		    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
		    //选择模式
		    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		    // 7856 marks the picker request; onActivityResult uses it to start cropping.
		    startActivityForResult(intent, 7856);
		}
			
	}
	
	
	private void initView(){
		meImgView = ViewLess.$(this, R.id.me_img);
		seleteimgView = ViewLess.$(this, R.id.seleteimg);
		// initImg runs after meImgView is bound, because it may display into that view.
		initImg();
		
		seleteimgView.setOnClickListener(new MeImageSelectClickListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7850 is the clip result. It closes the screen after a successful clip, or when the user
		// still has no usable image.
		if(requestCode==7850){
			if(AppSession.loadCurrentUser(true)==null || TextUtils.isEmpty(AppSession.loadCurrentUser(true).getImg()) || resultCode==RESULT_OK){
				finish();
			}
		}
		 // On success, only the picker result (7856) needs work here. A clip result (7850) with
		 // RESULT_OK was already handled above.
		 if (resultCode == RESULT_OK) {
		        if (requestCode == 7856) {
		            //获取选择器返回的数据
		            ArrayList<String> images = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
		            // Only the first path is passed on. An empty list leaves the screen open.
		            if(images.size()>0){
						Intent intent = new Intent(this,AvatarClipActivity.class);
						intent.putExtra("path", images.get(0));
						intent.putExtra("from", 0);
						startActivityForResult(intent, 7850);
					}
		        }
		        
	     }else{
	    	 // Any cancelled or failed result closes the screen when no image exists, since there
	    	 // would be nothing to show.
	    	 if(AppSession.loadCurrentUser(true)==null || TextUtils.isEmpty(AppSession.loadCurrentUser(true).getImg())){
	    		 finish();
	    	 }
	     }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		spiceManager.start( this );
		super.onStart();
	}

	@Override
	public void onStop() {
		if ( spiceManager.isStarted() ) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
