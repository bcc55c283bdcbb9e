/*
 * Records a voice clip to MP3 during registration, lets the user play it back, and uploads it
 * before submitting the registration answers. One tap on the record button starts a new recording
 * and the next tap stops it. While recording, a background thread tracks elapsed time and stops
 * the recording at 60 seconds, and a self-reposting Runnable redraws the wave view from the
 * recorder's amplitude every 100 ms. Clips under 2 seconds are rejected, and longer ones reveal
 * the play and upload panel. A successful upload, the skip button and Back all lead to
 * submitUserInfo, which sends the answers and then opens the main screen whether the request
 * succeeds or fails.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.helper.MediaFileUtils;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.CircleWaveView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import static com.jayfeng.lesscode.core.ViewLess.$;

public class RegisterAudioActivity extends ExtendBaseActivity implements View.OnClickListener {

    /**
     * Registration data from the intent extra "model". submitUserInfo reads its answer list and
     * nickname, so it is needed by skip, Back and upload.
     */
    private RegisterBoy model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_audio);

        // With no current user, the screen closes before any view, listener or model is set up.
        if (AppSession.loadCurrentUser(true) == null) {
            finish();
            return;
        }
        initLoadingDialog();

        // The title ends with a step counter of retryCount over loadingCount + 1. For example,
        // retryCount 2 and loadingCount 2 give "2/3".
        initHeaderView(getStringByIds(R.string.improve,R.string.data) + AppSession.retryCount + "/" + (AppSession.loadingCount + 1), false);

        // Skip does not upload anything and goes straight to submitting the answers.
        headerView.setRightButton(getStringByIds(R.string.register_skip_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitUserInfo();
            }
        });

        model = (RegisterBoy) getIntent().getSerializableExtra("model");

        initView();
        initListener();

    }
    View audioRecordContainer;
    ImageButton audioRecordButton;
    CircleWaveView audioRecordWaveView;
    TextView audioRecordTextView;
    View audioUploadContainer;
    private TextView audioRecordAgainView;
    TextView audioRecordPlayView, audioRecordPauseView;
    private Button audioRecordUploadView;
    private TextView oldprice;

    private void initView() {
        audioRecordContainer = $(this,R.id.audio_record_container);
        audioRecordButton = $(this,R.id.audio_record);
        audioRecordWaveView = $(this,R.id.audio_record_wave);
        audioRecordTextView = $(this,R.id.audio_record_text);

        audioUploadContainer = $(this,R.id.audio_upload_container);
        audioRecordAgainView = $(this, R.id.audio_record_again);
        audioRecordPlayView = $(this, R.id.audio_record_play);
        audioRecordPauseView = $(this, R.id.audio_record_pause);
        audioRecordUploadView = $(this, R.id.audio_record_upload);

        oldprice = $(this,R.id.oldprice);
        oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //设置录音频率的显示
        audioRecordWaveView.setWaveInterval(45);

        //设置录音波频的颜色
        audioRecordWaveView.setWaveColor(getResources().getColor(R.color.regist_andio));
    }

    private void initListener() {
        audioRecordButton.setOnClickListener(this);
        audioRecordPlayView.setOnClickListener(this);
        audioRecordPauseView.setOnClickListener(this);
        audioRecordUploadView.setOnClickListener(this);
        audioRecordAgainView.setOnClickListener(this);
    }

    /**
     * Failures at any stage (token, upload or update) close the dialog and show the same failure
     * toast. The token and upload success callbacks are empty, so the flow continues only through
     * onMediaUpdateSuccess, which stores the returned URL on the session user and chains into
     * submitUserInfo.
     */
    private void requestTokenAndUploadForAudio(String filePath) {

        showLoadingDialog(getString(R.string.dialog_submiting_your_record_text) + "...");

        // The clip length is measured from the file itself, not taken from recordingDuration,
        // which is reset to 0 when recording stops.
        long duration = MediaFileUtils.getMediaDuration(filePath);

        MediaUploader.uploadSound(spiceManager, filePath, 1, duration, new UploadCallback() {
            @Override
            public void onTokenSuccess() {
            }

            @Override
            public void onTokenFailure() {
                cancelLoadingDialog();
                ToastLess.$(RegisterAudioActivity.this,getStringByIds(R.string.submit_sound_failure));
            }

            @Override
            public void onMediaUploadSuccess() {
            }

            @Override
            public void onMediaUploadFailure() {
                cancelLoadingDialog();
                ToastLess.$(RegisterAudioActivity.this,getStringByIds(R.string.submit_sound_failure));
            }

            @Override
            public void onMediaUpdateSuccess(String result) {
                AppSession.getCurrentUser().setAudio_url(result);
                audioUploadContainer.setVisibility(View.VISIBLE);
                submitUserInfo();
            }

            @Override
            public void onMediaUpdateFailure(String result) {
                cancelLoadingDialog();
                ToastLess.$(RegisterAudioActivity.this,getStringByIds(R.string.submit_sound_failure));
            }
        });

    }

    /**
     * Back always submits the answers. The screen closes once the request has finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not finished here. Other keys fall
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            submitUserInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view){
        int i = view.getId();
        if (i == R.id.audio_record) {
            // Any playback is stopped before a recording starts or stops.
            AudioPlayer.stop();
            // mp3Recorder is null until the first recording, so the first tap always takes the
            // start branch.
            if (mp3Recorder != null && mp3Recorder.isRecording()) {
                audioRecordWaveView.setVisibility(View.GONE);
                //Stop recording
                mp3Recorder.stop();

                // The button ignores taps for 1 second after a stop, so a quick double tap does
                // not immediately start a new recording over the one just made.
                audioRecordButton.setOnClickListener(null);
                audioRecordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioRecordButton.setOnClickListener(RegisterAudioActivity.this);
                    }
                }, 1000);

                // Clearing the flag ends RecordingProgressThread's loop on its next 100 ms check.
                recordingFlag = false;

                // recordingDuration is the elapsed time at the progress thread's last tick. For
                // example, stopping after about 1.5 s leaves roughly 1500, which is under 2000, so
                // the user is told the clip is too short and the upload panel is not shown.
                if (recordingDuration < 2000L) {
                    toast(getStringByIds(R.string.sound_time_to_short));
                    //Reset before show text.
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                    recordingDuration = 0;
                } else {
                    // Long enough, offer the upload

                    recordingDuration = 0;
                    audioUploadContainer.setVisibility(View.VISIBLE);
                    audioRecordContainer.setVisibility(View.GONE);
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));

                    ToastLess.$(this,getStringByIds(R.string.sound_complete));
                }
            } else {
                // Start branch. The wave is shown, and its refresh loop begins 100 ms later.
                audioRecordWaveView.setVisibility(View.VISIBLE);
                audioRecordWaveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh the wave while recording
                        if (mp3Recorder != null && mp3Recorder.isRecording()) {
                            // The absolute amplitude is scaled by 10 for the wave. For example, an
                            // amplitude of -30 gives a volume of 300. The Runnable reposts itself
                            // only while recording, so the chain ends by itself once the recorder
                            // stops.
                            audioRecordWaveView.setVolume(10 * Math.abs(mp3Recorder.getAmplitude()));
                            audioRecordWaveView.postDelayed(this, 100);
                        }
                    }
                }, 100);
                audioRecordTextView.setText(getStringByIds(R.string.sound_time));

                //Start recording
                try {
                    // Recordings are kept under AppSession.recordDirectory on external storage.
                    // The directory is created on demand.
                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), AppSession.recordDirectory);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }

                    // Naming the file with an MD5 of a random UUID gives every recording a new
                    // file instead of overwriting the previous one.
                    mp3File = new File(mediaStorageDir, EncodeLess.$md5(UUID.randomUUID().toString()) + ".mp3");
                    if (!mp3File.exists()) {
                        mp3File.createNewFile();
                    }

                    // A fresh recorder is built for each recording and bound to the new file.
                    mp3Recorder = new MP3Recorder(mp3File);
                    ToastLess.$(this,getStringByIds(R.string.sound_start));
                    mp3Recorder.start();
                    audioUploadContainer.setVisibility(View.GONE);
                    audioRecordContainer.setVisibility(View.VISIBLE);

                    // The flag and a zeroed duration must be set before the thread starts, because
                    // the thread's loop runs only while recordingFlag is true.
                    recordingFlag = true;
                    recordingDuration = 0;
                    new RegisterAudioActivity.RecordingProgressThread(RegisterAudioActivity.this).start();

                } catch (IOException e) {
                    // If creating the file or starting fails, the wave is hidden and the prompt
                    // reset. Panel visibility is left as it was.
                    e.printStackTrace();
                    audioRecordWaveView.setVisibility(View.GONE);
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                }
            }
        } else if (i == R.id.audio_record_again) {
            // Recording again only swaps the panels back. mp3File still points at the old clip
            // until the next recording starts.
            audioUploadContainer.setVisibility(View.GONE);
            audioRecordContainer.setVisibility(View.VISIBLE);

        } else if (i == R.id.audio_record_play) {
            audioRecordPlayView.setVisibility(View.GONE);
            audioRecordPauseView.setVisibility(View.VISIBLE);

            // If playback is paused, it resumes. Otherwise mp3File, which is assigned each time a
            // recording starts, is played from the beginning.
            if (AudioPlayer.isPaused()) {
                // 暂停了,继续播放
                AudioPlayer.resume();
            } else {
                // 重新播放
                AudioPlayer.play(mp3File.getAbsolutePath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the play button is restored in place of pause.
                        mp.stop();
                        audioRecordPlayView.setVisibility(View.VISIBLE);
                        audioRecordPauseView.setVisibility(View.GONE);
                    }
                });
            }
        } else if (i == R.id.audio_record_pause) {
            AudioPlayer.pause();
            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);

        } else if (i == R.id.audio_record_upload) {
            // Uploads the most recent file assigned to mp3File.
            requestTokenAndUploadForAudio(mp3File.getAbsolutePath());

        }
    }
    /**
     * Posts FinishRegistEvent for any subscribers, then opens the main activity named by a string
     * resource with the extra main=1 and closes this screen.
     */
    public void gotoMain() {
        EventBus.getDefault().post(new FinishRegistEvent());

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
        intent.putExtra("main", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Answers are collected in list order, and the loop stops at the first empty choice. For
     * example, choices "A", "", "B" send only "A". A repeated qa_type key keeps the later value.
     * The nickname is sent as user_name only when it is non-empty. Both callbacks go to the main
     * screen, so a failed submit still leaves registration.
     */
    public void submitUserInfo() {
        showLoadingDialog(getStringByIds(R.string.dialog_go_mainpage_ing_text));
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < model.getList().size(); i++) {
            RegisterBoyQaModel registerBoyQaModel = model.getList().get(i);
            String choice = registerBoyQaModel.getChoice();
            if (TextUtils.isEmpty(choice)) {
                break;
            }
            params.put(registerBoyQaModel.getQa_type(), choice);
        }
        if (!TextUtils.isEmpty(model.getNickname())) {
            params.put("user_name", model.getNickname());
        }
        WebApi.getInstance().updateUserInfo(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onSuccess(OString result) {
                cancelLoadingDialog();
                gotoMain();
            }

            @Override
            public void onError(int code, String message) {
                cancelLoadingDialog();
                gotoMain();
            }
        }, params);
    }

    /**
     * The recorder, recordingFlag and recordingDuration are shared with RecordingProgressThread.
     * That thread reads the recorder and the flag and writes the duration, and onClick resets the
     * flag and the duration when a recording stops.
     */
    MP3Recorder mp3Recorder;
    private File mp3File;

    boolean recordingFlag = false;
    long recordingDuration = 0;

    /**
     * The thread holds an explicit reference to the activity. It polls every 100 ms and measures
     * wall-clock time from its own start.
     */
    private static class RecordingProgressThread extends Thread {
        final RegisterAudioActivity activity;

        RecordingProgressThread(RegisterAudioActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The loop ends when the recorder stops or when a stop tap clears recordingFlag.
            while (activity.mp3Recorder.isRecording() && activity.recordingFlag) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.recordingDuration = (System.currentTimeMillis() - startTime);
                // At 60000 ms the flag and duration are cleared on this thread, which ends the
                // loop. Stopping the recorder and switching to the upload panel are posted to the
                // UI thread, giving the same end state as a manual stop of a long enough clip.
                if (activity.recordingDuration >= 60000L) {
                    activity.recordingFlag = false;
                    activity.recordingDuration = 0;

                    // 到时间重置为未进行
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.audioRecordWaveView.setVisibility(View.GONE);
                            //Reset before show text.
                            activity.audioRecordTextView.setText(activity.getString(R.string.me_audio_can_record_again_text));
                            activity.mp3Recorder.stop();
                            activity.audioUploadContainer.setVisibility(View.VISIBLE);
                            activity.audioRecordContainer.setVisibility(View.GONE);
                            activity.toast(activity.getStringByIds(R.string.record, R.string.toast_max_sound_time_text));
                        }
                    });

                }
            }
        }
    }

    /**
     * The same manager serves both the upload and the submit requests.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    public void onStart() {
        // The manager is started on every onStart and asked to stop on every onStop, pairing with
        // each visible period.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        // Playback is halted whenever the screen stops.
        AudioPlayer.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AudioPlayer.stop();
        // The recorder is released only if a recording was ever started. The shared player is
        // released as well.
        if (mp3Recorder != null) {
            mp3Recorder.release();
        }
        AudioPlayer.release();
        super.onDestroy();
    }
}
