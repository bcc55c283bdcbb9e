/*
 * Records a short full-screen video, then lets the user preview it, record again or submit it.
 * onCreate sizes the preview, falls back to another camera when the requested facing is missing,
 * and builds a VideoRecorder for a new file. The recorder's callbacks drive the UI. When recording
 * starts, a 60ms timer loop begins, run by MeVideoHeaderTimeRunnable, which updates the title and
 * progress bar. When recording stops, the clip must be longer than 3 seconds; otherwise the
 * activity is recreated. onPause stops any recording and releases the recorder, and onStop ends
 * the timer loop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.video.VideoFile;
import com.brivonex.marriage.platform.video.VideoLibrary;
import com.brivonex.marriage.platform.video.camera.CameraWrapper;
import com.brivonex.marriage.platform.video.configuration.CameraFacing;
import com.brivonex.marriage.platform.video.configuration.VideoCaptureConfiguration;
import com.brivonex.marriage.platform.video.configuration.VideoQuality;
import com.brivonex.marriage.platform.video.configuration.VideoResolution;
import com.brivonex.marriage.platform.video.recorder.VideoRecordCallback;
import com.brivonex.marriage.platform.video.recorder.VideoRecorder;
import com.brivonex.marriage.platform.video.view.VideoCaptureView;
import com.octo.android.robospice.SpiceManager;

import java.util.UUID;

/**
 * 视频录制Activity
 * 
 */
public class MeVideoCaptureActivity extends ExtendBaseActivity implements VideoRecordCallback {

	public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";

	public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";

	VideoRecorder videoRecorder;

	private VideoCaptureView videoCaptureView;

	private VideoCaptureConfiguration captureConfiguration;

	private ViewGroup videoCaptureContainer;

	private ViewGroup videoControlContainer;

	private ImageView thumbnailImageView;

	private ImageView recordButton;

	private View videoControl;

	private Button videoAgainButton;

	private Button videoSubmitButton;

	private ImageView videoPreviewButton;

	private CameraWrapper cameraWrapper;

	SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	/**
	 * A new file name is made for each activity instance, so recreating the activity after a short
	 * clip writes to a fresh file.
	 */
	VideoFile videoFile = null;
	
	private Handler timeHandler;

	/**
	 * Reset in onRecordingStarted; MeVideoHeaderTimeRunnable measures elapsed time from it.
	 */
	long timeStart = System.currentTimeMillis();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		VideoLibrary.init(this);
		setContentView(R.layout.activity_me_video_capture);
		initHeaderView(getTitle().toString(), true);
		initLoadingDialog();
		timeHandler = new Handler();
		// Alpha 100 of 255 gives a see-through black header over the camera preview.
		headerView.setBgColor(Color.argb(100, 0, 0, 0));
		headerView.setLeftImage(R.drawable.ic_video_close);
		headerView.setTitleColor(getResources().getColor(R.color.global_primary_bg_color));
		headerView.setRightImage(R.mipmap.me_video_switch,new MeVideoSwitchClickListener(this));
		videoCaptureView = ((VideoCaptureView) findViewById(R.id.videocapture_videocaptureview_vcv));
		videoCaptureContainer = ViewLess.$(videoCaptureView,R.id.video_capture_container);
		videoControlContainer = ViewLess.$(videoCaptureView,R.id.video_control_container);
		thumbnailImageView = ViewLess.$(videoCaptureView,R.id.video_thumbnail);
		recordButton = ViewLess.$(videoCaptureView,R.id.video_record);
		videoControl = ViewLess.$(videoCaptureView,R.id.video_control);
		videoAgainButton = ViewLess.$(videoCaptureView,R.id.video_again);
		videoSubmitButton = ViewLess.$(videoCaptureView,R.id.video_submit);
		videoPreviewButton = ViewLess.$(videoCaptureView,R.id.video_preview);
		progressView = ViewLess.$(videoCaptureView,R.id.progress);
		
		if (videoCaptureView != null) {
			// Gives a 3:4 preview below full width plus 20dp. For example, a 1080px-wide screen
			// gives 1440px plus 20dp in pixels. The width of -1 is MATCH_PARENT.
			int h = (DisplayLess.$width(this) * 4 / 3) + DisplayLess.$dp2px(20);
			videoCaptureContainer.setLayoutParams(new LinearLayout.LayoutParams(-1,h));
			// fall back to the other camera when the requested facing is not available
			if(!checkCameraFacing(CameraFacing.current)){
				if(CameraFacing.current == 1)
					CameraFacing.current = 0;
				else CameraFacing.current = 1;
			}
			initializeRecordingUI();
			initLinstener();
		}
	}

	private void initializeRecordingUI() {
		// The user id plus an MD5 of a random UUID keeps each recording's file name unique.
		String filename = AppSession.getUserId() + "-" + EncodeLess.$md5(UUID.randomUUID().toString()) + ".mp4";
		videoFile = new VideoFile(filename);
		captureConfiguration = getIntent().getParcelableExtra(
				MeVideoCaptureActivity.EXTRA_CAPTURE_CONFIGURATION);
		// A configuration passed through EXTRA_CAPTURE_CONFIGURATION wins; otherwise 480p at
		// medium quality is used.
		if (captureConfiguration == null) {
			captureConfiguration = new VideoCaptureConfiguration(
					VideoResolution.RES_480P, VideoQuality.MEDIUM, 10, 5);
		}
		cameraWrapper = new CameraWrapper();
		// The recorder is tied to the facing chosen above and to the preview surface, and it
		// reports back through this activity's VideoRecordCallback methods.
		videoRecorder = new VideoRecorder(this, captureConfiguration,
				videoFile, cameraWrapper,
				CameraFacing.current, videoCaptureView.getPreviewSurfaceHolder());
		
		thumbnailImageView.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		videoControl.setVisibility(View.GONE);
	}
	
	private void initLinstener() {
		recordButton.setOnClickListener(new MeVideoRecordClickListener(this));
		videoAgainButton.setOnClickListener(new MeVideoAgainClickListener(this));
		videoPreviewButton.setOnClickListener(new MeVideoPreviewClickListener(this));
		videoSubmitButton.setOnClickListener(new MeVideoSubmitClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Recording cannot continue in the background, so it is stopped before the recorder is
		// released.
		if (videoRecorder != null && videoRecorder.isRecording()) {
			videoRecorder.stopRecording(null);
		}
		releaseAllResources();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finishCancelled();
	}

	final void updateHeaderTime(){
		// Each run of MeVideoHeaderTimeRunnable calls this again, so the 60ms updates repeat until
		// removeCallbacksAndMessages clears the handler.
		timeHandler.postDelayed(new MeVideoHeaderTimeRunnable(this), 60);
	}

	@Override
	public void onRecordingStarted() {
		thumbnailImageView.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		// The selected state switches the record button to its stop look while recording.
		recordButton.setSelected(true);
		videoControl.setVisibility(View.GONE);
		// The camera cannot be switched while recording.
		headerView.hideRightImage();

		timeStart = System.currentTimeMillis();
		headerView.setTitle("00:00");
		progressView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT));
		updateHeaderTime();
	}

	@Override
	public void onRecordingStopped(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		// Too-short or unreadable clips restart the screen from scratch rather than showing the
		// preview controls.
		if (checkVideoDuration()) {
			thumbnailImageView.setImageBitmap(getVideoThumbnail());
			thumbnailImageView.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			videoControl.setVisibility(View.VISIBLE);
			if(canSwitchCamera)
				headerView.showRightImage();
			else headerView.hideRightImage();

			// Frees the camera and recorder while the user previews or submits.
			releaseAllResources();
			headerView.setTitle("我的视频");
			progressView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT));
			// Ends the timer loop started in onRecordingStarted.
			timeHandler.removeCallbacksAndMessages(null);
		} else {
			reloadActivity();
		}
	}

	@Override
	public void onRecordingSuccess() {
	}

	@Override
	public void onRecordingFailed(String message) {
		finishError(message);
	}

	/**
	 * Back always returns RESULT_CANCELED, even after a clip was recorded.
	 */
	private void finishCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void finishError(String errorId) {
	}

	private void releaseAllResources() {
		if(videoRecorder != null){
			videoRecorder.release();
		}
	}
	
	/**
	 * Reads the file's duration in milliseconds and accepts only clips longer than 3000ms, storing
	 * the length on videoFile. For example, 2500 shows the "too short" toast and returns false. A
	 * missing duration or any exception returns false with no toast. The retriever is released in
	 * every case.
	 */
	public boolean checkVideoDuration() {
		boolean flag = false;
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(videoFile.getPath());
			String duration = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			if (!TextUtils.isEmpty(duration)) {
				long timer = Long.parseLong(duration);
				if (timer > 3 * 1000) {
					videoFile.setDuration(timer);
					flag = true;
				} else {
					toast("时间太短，请重新录制");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				media.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * 获取视频的缩略图
	 */
	public Bitmap getVideoThumbnail() {
		Bitmap bitmap = null;
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(videoFile.getPath());
			// The time is in microseconds, so this asks for a frame near the very start of the
			// clip.
			bitmap = media.getFrameAtTime(1);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} finally {
			try {
				media.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Null when the data source was rejected with IllegalArgumentException.
		return bitmap;
	}
	
	final void reloadActivity() {
		// recreate() needs API 11 or higher; older systems finish and start a new instance
		// instead.
		if (Build.VERSION.SDK_INT > 10) {
			recreate();
		} else {
			finish();
			startActivity(new Intent(this,MeVideoCaptureActivity.class));
		}
	}
	
	@Override
	protected void onStop() {
		if ( spiceManager.isStarted() ) {
			spiceManager.shouldStop();
		}
		// The title and timer are reset whenever the screen leaves view, so a leftover runnable
		// cannot keep running.
		headerView.setTitle("我的视频");
		timeHandler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		spiceManager.start( this );
		super.onStart();
	}

	View progressView;

	private boolean canSwitchCamera = true;

	/**
	 * First sets canSwitchCamera and the switch icon from the camera count, so only devices with
	 * two or more cameras offer switching. It then looks for a camera whose CameraInfo.facing (0
	 * back, 1 front) equals the requested value. With no cameras the loop does not run and it
	 * returns false.
	 */
	private boolean checkCameraFacing(final int facing) {
		int cameraCount = Camera.getNumberOfCameras();
		if(cameraCount > 1){
			canSwitchCamera = true;
			headerView.showRightImage();
		}else{
			canSwitchCamera = false;
			headerView.hideRightImage();
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            LogLess.$d("facing:"+facing+", real f:"+info.facing);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
	}

}
