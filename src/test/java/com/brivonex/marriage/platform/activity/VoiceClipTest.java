package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.AudioRecorder;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.widget.RecordingDialog;
import com.jayfeng.lesscode.core.EncodeLess;
import com.octo.android.robospice.SpiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice clips other than my own intro's recording: someone's intro, the cache, chat recording. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceClipTest {

    private static volatile short loudness;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppHost.playableFiles();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loudness = 8000;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (loudness * Math.sin(i / 5.0));
                }
                return size;
            }
        });
    }

    /** The signed-in user's voice intro put on the server as the intro screen does; returns its key. */
    static String uploadIntro(byte[] clip) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp3");
        Files.write(file.toPath(), clip);
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final String[] key = new String[1];
        MediaUploader.uploadSound(spiceManager, file.getPath(), 1, 3000, new UploadCallback() {
            public void onTokenSuccess() { }
            public void onTokenFailure() { key[0] = ""; }
            public void onMediaUploadSuccess() { }
            public void onMediaUploadFailure() { key[0] = ""; }
            public void onMediaUpdateSuccess(String url) { key[0] = url; }
            public void onMediaUpdateFailure(String msg) { key[0] = ""; }
        });
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return key[0] != null;
            }
        }, 20000);
        spiceManager.shouldStop();
        AppSession.getCurrentUser().setAudio_url(key[0]);
        return key[0];
    }

    /** Downloads as the profile does; returns "finished", or "error: message". */
    static String download(String url) {
        final String[] end = new String[1];
        FileDownloader.download(url, new AudioDownloadListener() {
            public void onStart() { }
            public void onDownloading(int progress) { }
            public void onFinished() { end[0] = "finished"; }
            public void onError(String errorMsg) { end[0] = "error: " + errorMsg; }
        });
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return end[0] != null;
            }
        }, 20000);
        return end[0];
    }

    @Test
    public void anotherUsersIntroIsDownloadedToTheAudioDirectoryAndPlayed() throws Exception {
        byte[] clip = new byte[96000];
        clip[0] = 7;
        assertNotNull(AppHost.loginNewUser());
        String other = AppSession.getUserId();
        uploadIntro(clip);
        assertNotNull(AppHost.loginNewUser());

        Intent intent = new Intent();
        intent.putExtra("user_id", other);
        final ProfileActivity profile = AppHost.launch(ProfileActivity.class, intent).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return profile.audioUrl != null;
            }
        }, 20000));
        String url = profile.audioUrl;
        assertNull(FileDownloader.getCachedFile(url));

        profile.findViewById(R.id.audio_play).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AudioPlayer.isPlaying();
            }
        }, 20000));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.audio_pause).getVisibility());
        File cached = FileDownloader.getCachedFile(url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppSession.audioDirectory), cached.getParentFile());
        assertArrayEquals(clip, Files.readAllBytes(cached.toPath()));
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return !AudioPlayer.isPlaying();
            }
        }, 10000));
    }

    @Test
    public void myIntroAlreadyDownloadedIsPlayedFromTheCacheWithoutDownloading() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        String url = ApiUrls.soundBaseUrl + uploadIntro(new byte[96000]);
        File dir = new File(Environment.getExternalStorageDirectory(), AppSession.audioDirectory);
        dir.mkdirs();
        File cached = new File(dir, EncodeLess.$md5(url));
        byte[] kept = new byte[64000];
        kept[0] = 9;
        Files.write(cached.toPath(), kept);

        final MeAudioActivity screen = VoiceIntroTest.openFromProfile();
        assertEquals(cached, screen.meMp3File);
        screen.findViewById(R.id.audio_play).performClick();
        assertTrue(AudioPlayer.isPlaying());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return !AudioPlayer.isPlaying();
            }
        }, 10000));
        assertArrayEquals(kept, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void clipMissingOnTheServerReportsAnErrorAndNothingPlays() throws Exception {
        String url = ApiUrls.soundBaseUrl + "no-such-clip.mp3";
        String end = download(url);
        assertTrue(end, end.startsWith("error: ") && end.contains("404"));
        AudioPlayer.play(url, null);
        assertFalse(AudioPlayer.isPlaying());
    }

    @Test
    public void recordingDialogShowsTheMicrophoneLevel() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingDialog dialog = new RecordingDialog(chat);
        AudioRecorder recorder = AudioRecorder.getInstance();
        assertEquals(1, recorder.getVoiceLevel(7));

        loudness = 30000;
        recorder.start();
        final long end = System.currentTimeMillis() + 400;
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return System.currentTimeMillis() >= end;
            }
        }, 5000);
        dialog.setState(0);
        dialog.setVolumeLevel(recorder.getVoiceLevel(7));
        AppHost.idle();
        ImageView level = (ImageView) dialog.findViewById(R.id.volume_level);
        assertEquals(R.mipmap.dialog_recording_voice_level6, shadowOf(level.getDrawable()).getCreatedFromResId());

        recorder.release();
        assertEquals(1, recorder.getVoiceLevel(7));
        assertTrue(recorder.getOutputFile().length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppSession.recordDirectory),
                recorder.getOutputFile().getParentFile());
    }
}
