/*
 * Plays one video whose path arrives in the KEY_PATH intent extra. The path is bound to the
 * VideoView on creation, and each time the activity resumes, playback starts and a loading dialog
 * is shown.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

public class MeVideoPlayActivity extends ExtendBaseActivity {

	public static final String KEY_PATH = "path";
	private String videoPath;
	private VideoView videoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_video_play);
		
		initLoadingDialog();
		
		videoPath = getIntent().getStringExtra(KEY_PATH);
		videoView = ViewLess.$(this, R.id.video_view);
		videoView.setVideoPath(videoPath);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		videoView.start();
		showLoadingDialog("正在加载");
		// These listeners are attached on every resume, replacing the ones set on the previous
		// resume.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
	}
}
