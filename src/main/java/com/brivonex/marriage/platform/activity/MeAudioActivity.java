/*
 * Lets the logged-in user record a short MP3 voice clip, preview it, upload it as their profile
 * audio, and play the audio already stored for their profile. Clicks on every control go to
 * onClick, which drives the static AudioPlayer and an MP3Recorder and swaps which status views and
 * containers are visible. Two helper threads run beside the UI thread: one polls playback position
 * to fill the progress bar, and the other times a recording and ends it at 60 seconds. After a
 * successful upload, the new URL is stored on the session user and an UpdateAudioEvent is posted.
 * The stored clip is then taken from the download cache or fetched again.
 */
package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.helper.MediaFileUtils;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.CircleWaveView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.UUID;

import static com.jayfeng.lesscode.core.ViewLess.$;

/**
 * Acts as its own click listener for every control, so onClick dispatches on the view id.
 */
public class MeAudioActivity extends ExtendBaseActivity implements View.OnClickListener{
    protected View audioAlreadyContainer;
    protected ImageView audioPlayView;
    protected ImageView audioPauseView;
    protected TextView audioTimeView;
    protected ProgressBar audioProgressView;
    protected TextView audioNoneView;
    protected TextView audioRecordingView;
    protected TextView audioRecordedView;
    protected View audioRecordContainer;
    protected ImageButton audioRecordButton;
    protected TextView audioRecordTextView;
    protected CircleWaveView audioRecordWaveView;
    protected View audioUploadContainer;
    protected TextView audioRecordAgainView;
    protected TextView audioRecordPlayView;
    protected TextView audioRecordPauseView;
    protected Button audioRecordUploadView;


    /**
     * Carries the upload requests made through MediaUploader. It is started in onStart and asked
     * to stop in onStop.
     */
    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Local copy of the profile audio already on the server. It stays null until found in the
     * download cache or downloaded, and the main play button does nothing while it is null.
     */
    protected File meMp3File;
    /**
     * The new recording on external storage, created each time recording starts and used by
     * preview and upload.
     */
    protected File mp3File;
    /**
     * Loop condition of PlayingProgressThread. It is set true when playback starts or resumes and
     * false on completion.
     */
    protected boolean playingFlag = false;
    /**
     * Percentage from 0 to 100, written by PlayingProgressThread and pushed to the progress bar on
     * the UI thread.
     */
    protected int playingProgress = 0;
    /**
     * Loop condition of RecordingProgressThread; clearing it ends the timing loop.
     */
    protected boolean recordingFlag = false;
    /**
     * Milliseconds since recording started, written by RecordingProgressThread and read when the
     * user stops. It is reset to 0 after each stop.
     */
    protected long recordingDuration = 0;
    protected MP3Recorder mp3Recorder;
    /**
     * Only used when showRecording resets the time label; formatDuration turns "0" into "0:00".
     */
    protected String audioTime = "0";

    /**
     * Closes at once when no current user can be loaded, before any view is looked up. Otherwise
     * it binds the views and sets the progress bar to a 0..100 range to match the percentages from
     * PlayingProgressThread. An empty audio URL gives the none state; otherwise the already state
     * is shown and the clip is taken from the cache by full URL (soundBaseUrl plus the stored
     * path) or downloaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_audio);

        if( AppSession.loadCurrentUser(true) == null ){
            finish();
            return;
        }
        initLoadingDialog();
        initHeaderView(getTitle().toString(), true);

        audioAlreadyContainer = $(this, R.id.audio_already_container);

        audioPlayView = $(this, R.id.audio_play);
        audioPauseView = $(this, R.id.audio_pause);
        audioTimeView = $(this, R.id.audio_time);
        audioProgressView = $(this, R.id.audio_progress);

        audioNoneView = $(this, R.id.audio_none);
        audioRecordingView = $(this, R.id.audio_recording);
        audioRecordedView = $(this, R.id.audio_recorded);

        audioRecordContainer = $(this, R.id.audio_record_container);
        audioRecordButton = $(this, R.id.audio_record);
        audioRecordTextView = $(this, R.id.audio_record_text);
        audioRecordWaveView = $(this, R.id.audio_record_wave);

        audioUploadContainer = $(this, R.id.audio_upload_container);
        audioRecordAgainView = $(this, R.id.audio_record_again);
        audioRecordPlayView = $(this, R.id.audio_record_play);
        audioRecordPauseView = $(this, R.id.audio_record_pause);
        audioRecordUploadView = $(this, R.id.audio_record_upload);

        audioProgressView.setMax(100);
        audioRecordWaveView.setWaveInterval(45);
        audioRecordWaveView.setWaveColor(getResources().getColor(R.color.audio_wave_color));

        if(TextUtils.isEmpty(AppSession.loadCurrentUser(true).getAudio_url())) {
            audioRecordTextView.setText(getString(R.string.me_audio_star_record_text));
            showNoneRecorded();
        }else {
            audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
            showAlreadyRecorded();
            // The upload controls stay hidden until a new recording exists.
            audioUploadContainer.setVisibility(View.GONE);
            meMp3File = FileDownloader.getCachedFile(ApiUrls.soundBaseUrl + AppSession.getCurrentUser().getAudio_url());
            if(meMp3File != null) {
               checkAudioFile();
            }else {
                downloadMeAudio();
            }
        }

        // Listeners are attached last, so no click can arrive before the views and start state are
        // set.
        initListener();
    }
    protected void initListener(){
        audioPlayView.setOnClickListener(this);
        audioPauseView.setOnClickListener(this);

        audioRecordButton.setOnClickListener(this);

        audioRecordPlayView.setOnClickListener(this);
        audioRecordPauseView.setOnClickListener(this);
        audioRecordUploadView.setOnClickListener(this);
        audioRecordAgainView.setOnClickListener(this);
    }

    /**
     * Each of the four show methods makes exactly one of the four status views visible and hides
     * the other three. Only showRecording and showRecorded also switch the record and upload
     * containers.
     */
    protected void showAlreadyRecorded(){
        audioAlreadyContainer.setVisibility(View.VISIBLE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.GONE);
    }

    protected void showNoneRecorded(){
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.VISIBLE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.GONE);
    }

    /**
     * With reset false it only switches to the recording state. With reset true it then returns
     * everything to idle: progress and time label are cleared, both play buttons are shown, a
     * running recorder is stopped, the already or none state is picked from the session user's
     * audio URL, and playback is stopped. The record container stays visible and the upload
     * container hidden.
     */
    protected void showRecording(boolean reset){
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.VISIBLE);
        audioRecordedView.setVisibility(View.GONE);

        audioRecordContainer.setVisibility(View.VISIBLE);
        audioUploadContainer.setVisibility(View.GONE);

        if (reset){
            audioProgressView.setProgress(0);
            audioTimeView.setText(formatDuration(audioTime));

            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);

            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
            if(mp3Recorder != null && mp3Recorder.isRecording()) {
                mp3Recorder.stop();
            }
            if( TextUtils.isEmpty(AppSession.getCurrentUser().getAudio_url()) ) {
                showNoneRecorded();
            }else{
                showAlreadyRecorded();
            }
            AudioPlayer.stop();
        }
    }
    /**
     * Shown after a usable recording: the record button is hidden, and the upload container with
     * preview, re-record and upload takes its place.
     */
    protected void showRecorded(){
        audioAlreadyContainer.setVisibility(View.GONE);
        audioNoneView.setVisibility(View.GONE);
        audioRecordingView.setVisibility(View.GONE);
        audioRecordedView.setVisibility(View.VISIBLE);

        audioRecordContainer.setVisibility(View.GONE);
        audioUploadContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes the visible part of a failed recording start; mp3File and mp3Recorder keep the values
     * just assigned.
     */
    private void cancelRecordStart() {
        audioRecordWaveView.setVisibility(View.GONE);
        audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
        toast(getString(R.string.toast__record_powers_text));
    }

    /**
     * Both the profile clip and the new recording play through the same static AudioPlayer. Each
     * branch therefore sets its own play/pause pair, and the record and upload branches stop any
     * playback first.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.audio_play) {
            if (meMp3File != null){
                // Resuming reuses the existing player, so a new progress thread is started; the
                // earlier one ended once isPlaying went false on pause.
                if(AudioPlayer.isPaused()){
                    AudioPlayer.resume();
                    audioPlayView.setVisibility(View.GONE);
                    audioPauseView.setVisibility(View.VISIBLE);
                    playingFlag = true;
                    new PlayingProgressThread(this).start();
                }else{
                    audioPlayView.setVisibility(View.GONE);
                    audioPauseView.setVisibility(View.VISIBLE);
                    // The prepared listener starts playback, shows the clip length and starts the
                    // progress thread. The completion listener restores the play button, shows the
                    // length again and clears progress.
                    AudioPlayer.playWithListener(meMp3File.getAbsolutePath(), new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    audioPlayView.setVisibility(View.VISIBLE);
                                    audioPauseView.setVisibility(View.GONE);
                                    playingFlag = false;
                                    if(meMp3File != null){
                                        audioTimeView.setText(formatDuration(mp.getDuration()));
                                    }
                                    audioProgressView.setProgress(0);
                                }
                            },
                            new OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    playingProgress = 0;
                                    playingFlag = true;
                                    audioProgressView.setProgress(playingProgress);
                                    audioTimeView.setText(formatDuration(mp.getDuration()));
                                    new PlayingProgressThread(MeAudioActivity.this).start();
                                }
                            });
                }
            }
        }else if(vid == R.id.audio_pause){
            // playingFlag is left true here; the progress thread still ends because
            // AudioPlayer.isPlaying turns false.
            AudioPlayer.pause();
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);

        }else if(vid == R.id.audio_record){
            // A tap toggles recording: it starts when no recorder exists or the recorder is idle,
            // and stops otherwise.
            AudioPlayer.stop();
            if( mp3Recorder == null || !mp3Recorder.isRecording()) {
                event("regist_record_start");

                audioRecordWaveView.setVisibility(View.VISIBLE);
                audioRecordTextView.setText(getStringByIds(R.string.sound_time));

                // The wave bubble is switched on 100 ms after the wave view is made visible.
                audioRecordWaveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioRecordWaveView.setmIsShowBubble(true);
                    }
                },100);

                try {
                    File baseDirectory = new File(Environment
                            .getExternalStorageDirectory(), AppSession.recordDirectory);
                    if (!baseDirectory.exists()) {
                        baseDirectory.mkdirs();
                    }
                    // The file name is the MD5 of a random UUID, so each attempt writes a new file
                    // in the record directory and earlier recordings stay on disk.
                    mp3File = new File(baseDirectory, EncodeLess.$md5(UUID.randomUUID().toString()) + ".mp3");
                    if (!mp3File.exists()) {
                        mp3File.createNewFile();
                    }
                    mp3Recorder = new MP3Recorder(mp3File);
                    toast(getStringByIds(R.string.sound_start));
                    // If start() throws, the error is logged, the wave view is hidden, the user is
                    // told, and the screen does not switch to recording.
                    try {
                        mp3Recorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelRecordStart();
                        return;
                    }

                    // Passing false only switches views; passing true would stop the recorder just
                    // started.
                    showRecording(false);

                    recordingFlag = true;
                    recordingDuration = 0;
                    // The timing thread reads recordingFlag and mp3Recorder, so both are set
                    // before it starts.
                    new RecordingProgressThread(this).start();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancelRecordStart();
                }
            }else {
                audioRecordWaveView.setVisibility(View.GONE);

                mp3Recorder.stop();
                // The button ignores taps for 1000 ms after a stop, so a quick second tap does not
                // immediately start a new recording.
                audioRecordButton.setOnClickListener(null);

                audioRecordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        audioRecordButton.setOnClickListener(MeAudioActivity.this);
                    }
                },1000);

                recordingFlag = false;

                // Recordings under 2000 ms are rejected. For example, a stop after 1500 ms shows
                // the too-short toast and restores the none or already state. A stop after 2500 ms
                // goes to the upload state if the file has bytes. A rejected clip's file stays on
                // disk and in mp3File.
                if (recordingDuration < 2000) {
                    audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                    toast(getStringByIds(R.string.sound_time_to_short));

                    recordingDuration = 0;

                    if (TextUtils.isEmpty(AppSession.loadCurrentUser(true).getAudio_url())) {
                        showNoneRecorded();
                    } else {
                        showAlreadyRecorded();
                    }

                    audioPlayView.setVisibility(View.VISIBLE);
                    audioPauseView.setVisibility(View.GONE);
                    audioProgressView.setProgress(0);
                    checkAudioFile();

                } else {

                    recordingDuration = 0;
                    // An empty file after a long enough recording gets the same toast as a failed
                    // start, and the views are left as they are.
                    if (mp3File != null && mp3File.length() != 0) {
                        audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                        showRecorded();

                        audioUploadContainer.setVisibility(View.VISIBLE);
                        toast(getStringByIds(R.string.sound_complete));
                    } else {
                        toast(getString(R.string.toast__record_powers_text));
                    }
                }

            }
        } else if (vid == R.id.audio_record_again) {
            // Leaves the pending recording and returns to the idle state; mp3File is replaced on
            // the next record tap.
            showRecording(true);
        }else if(vid == R.id.audio_record_play) {
            audioRecordPlayView.setVisibility(View.GONE);
            audioRecordPauseView.setVisibility(View.VISIBLE);
            // No progress thread is started for the preview, so the progress bar only follows the
            // profile clip.
            if (AudioPlayer.isPaused()) {
                AudioPlayer.resume();
            } else {
                AudioPlayer.play(mp3File.getAbsolutePath(), new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audioRecordPlayView.setVisibility(View.VISIBLE);
                        audioRecordPauseView.setVisibility(View.GONE);
                    }
                });
            }
        }else if(vid == R.id.audio_record_pause) {
            AudioPlayer.pause();
            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
        }else if(vid == R.id.audio_record_upload) {
            // Playback is stopped and both play/pause pairs are reset before the upload, which
            // reads the file path held in mp3File.
            AudioPlayer.stop();

            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
            audioProgressView.setProgress(0);

            audioRecordPlayView.setVisibility(View.VISIBLE);
            audioRecordPauseView.setVisibility(View.GONE);
            requestTokenAndUploadForAudio(mp3File.getAbsolutePath());
        }

    }


    /**
     * Shows the loading dialog, measures the clip length and hands the file to MediaUploader with
     * callbacks for the token, file upload and profile update stages. Each failure callback shows
     * a failure toast and closes the dialog. The two empty success callbacks leave the dialog
     * open, so only onMediaUpdateSuccess or a failure closes it.
     */
    protected void requestTokenAndUploadForAudio(String path){

        event("regist_record_submit");

        showLoadingDialog(getString(R.string.dialog_submiting_record_text));

        long duration = MediaFileUtils.getMediaDuration(path);

        MediaUploader.uploadSound(spiceManager, path, 1, duration, new UploadCallback() {
            @Override
            public void onTokenSuccess() {
            }

            @Override
            public void onTokenFailure() {
                ToastLess.$(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }

            @Override
            public void onMediaUploadSuccess() {

            }

            @Override
            public void onMediaUploadFailure() {
                ToastLess.$(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }

            // The returned URL is stored on the session user before showRecording(true), which
            // reads it to pick the already state. That call also hides the upload container just
            // made visible and stops playback. The cached copy is then looked up under the new
            // URL, and an UpdateAudioEvent is posted on the default EventBus.
            @Override
            public void onMediaUpdateSuccess(String url) {
                cancelLoadingDialog();
                toast(getString(R.string.toast_submit_record_success_text));
                AppSession.getCurrentUser().setAudio_url(url);

                showAlreadyRecorded();
                audioUploadContainer.setVisibility(View.VISIBLE);
                showRecording(true);

                meMp3File = FileDownloader.getCachedFile(ApiUrls.soundBaseUrl + AppSession.loadCurrentUser(true).getAudio_url());
                // send event after upload record
                EventBus.getDefault().post(new UpdateAudioEvent());
                if (meMp3File != null) {
                    checkAudioFile();
                } else {
                    downloadMeAudio();
                }
            }

            @Override
            public void onMediaUpdateFailure(String message) {
                ToastLess.$(getApplicationContext(), getString(R.string.toast_submit_record_failure_text));
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Fetches the profile clip by its full URL, and on finish meMp3File is reread from the cache.
     * Errors are only logged, which leaves meMp3File null, so the play button does nothing.
     */
    protected void downloadMeAudio() {
        FileDownloader.download(ApiUrls.soundBaseUrl + AppSession.loadCurrentUser(true).getAudio_url(), new AudioDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onFinished() {
                meMp3File = FileDownloader.getCachedFile(ApiUrls.soundBaseUrl + AppSession.loadCurrentUser(true).getAudio_url());
                if (meMp3File != null) {
                    checkAudioFile();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogLess.$e(errorMsg);
            }
        });
    }

    /**
     * Posts its check to the UI thread, so it can be called from download callbacks.
     */
    protected void checkAudioFile() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (meMp3File != null && AppSession.getCurrentUser() != null && !TextUtils.isEmpty(AppSession.getCurrentUser().getAudio_url())) {
                }
            }
        });
    }

    /**
     * Parses a numeric string; text that is not an integer throws NumberFormatException.
     */
    protected String formatDuration(String duration){
        int d = Integer.parseInt(duration);
        return formatDuration(d);
    }

    /**
     * Divides by 100000, keeps two decimals and swaps the point for a colon. For example, 123456
     * gives 1.23456, formatted "1.23" and shown "1:23", while 4567 gives 0.04567, rounded to
     * "0.05" and shown "0:05".
     */
    protected String formatDuration(int duration){
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        float d = (float)duration/100000f;
        return decimalFormat.format(d).replace(".", ":");
    }

    /**
     * Pauses rather than stops, so the player keeps its position and a later play tap resumes it.
     * The spice manager stop pairs with the start in onStart.
     */
    @Override
    protected void onStop() {
        if(spiceManager.isStarted())spiceManager.shouldStop();

        if(AudioPlayer.isPlaying()) {
            AudioPlayer.pause();
            audioPlayView.setVisibility(View.VISIBLE);
            audioPauseView.setVisibility(View.GONE);
          }
        super.onStop();
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    /**
     * Stops and releases the static player, and releases the recorder if one was created, when the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        AudioPlayer.stop();
        if(mp3Recorder != null) {
            mp3Recorder.release();
        }
        AudioPlayer.release();

        super.onDestroy();
    }

    /**
     * While recording, back is delayed 200 ms, the recorder stopped, and back run again. The
     * second pass leaves normally once the recorder is idle, or repeats the delay if it still
     * reports recording.
     */
    @Override
    public void onBackPressed() {
        if(mp3Recorder != null && mp3Recorder.isRecording()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mp3Recorder.stop();
                    onBackPressed();
                }
            },200);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Polls every 100 ms while the player is playing and playingFlag holds, turning position over
     * duration into a percentage for the progress bar.
     */
    class PlayingProgressThread extends Thread {
        MeAudioActivity activity;
        PlayingProgressThread(MeAudioActivity activity){
            this.activity = activity;
        }
        @Override
        public void run(){

            while(AudioPlayer.isPlaying() && playingFlag) {
                try {
                    Thread.sleep(100l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The positive-duration check avoids dividing by zero before the length is known;
                // for example, position 3000 of 12000 ms gives 25. When the duration is not
                // positive, the last percentage is pushed again.
                int duration = AudioPlayer.getDuration();
                if (duration > 0){
                    playingProgress = (int) ((double) (100 * AudioPlayer.getCurrentPosition()) / (double) AudioPlayer.getDuration());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.audioProgressView.setProgress(playingProgress);
                    }
                });
            }
        }
    }

    /**
     * Times a recording from its start and stops it at 60000 ms, doing the same view switch on the
     * UI thread as a manual stop of a long enough clip.
     */
    class RecordingProgressThread extends Thread {
        MeAudioActivity activity;
        RecordingProgressThread(MeAudioActivity activity){
            this.activity = activity;
        }
        @Override
        public void run(){
            // The start time is taken before the first sleep, so that 100 ms counts toward the
            // duration, and the first sleep comes before the loop's first isRecording test.
            long startTime = System.currentTimeMillis();

            try {
                Thread.sleep(100l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while(activity.mp3Recorder.isRecording() && activity.recordingFlag) {
                try {
                    Thread.sleep(100l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.recordingDuration = System.currentTimeMillis() - startTime;

                // At the limit, recordingFlag is cleared so the loop exits after this pass, and
                // recordingDuration is zeroed. The recorder stop and view changes run on the UI
                // thread, and since the recorder is then idle, the next record tap starts a fresh
                // recording.
                if(activity.recordingDuration >= 60000) {
                    activity.recordingFlag = false;
                    activity.recordingDuration = 0;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.audioRecordWaveView.setVisibility(View.GONE);

                            activity.audioRecordTextView.setText(getString(R.string.me_audio_can_record_again_text));
                            activity.mp3Recorder.stop();
                            activity.showRecorded();

                            activity.audioUploadContainer.setVisibility(View.VISIBLE);
                            activity.toast(activity.getStringByIds(R.string.toast__max_sound_time_text));
                        }
                    });
                }
            }

        }
    }

}
