package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My voice intro, opened from my profile: record, upload, then download and play it back. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceIntroTest {

    /** Counts the update events the screen posts. */
    public static class Events {
        int audio;

        public void onEvent(UpdateAudioEvent event) {
            audio++;
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppHost.playableFiles();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the user speaks: a tone at the microphone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i / 5.0));
                }
                return size;
            }
        });
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** My profile, opened as the me tab opens it, loaded. */
    static ProfileActivity openMyProfile() {
        Intent intent = new Intent();
        intent.putExtra("isMe", true);
        final ProfileActivity profile = AppHost.launch(ProfileActivity.class, intent).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return profile.profileUser != null;
            }
        }, 20000));
        return profile;
    }

    /** On my profile: "add" and then the menu item with this title; returns the screen it starts. */
    static Intent addFromProfile(String item) {
        ProfileActivity profile = openMyProfile();
        profile.findViewById(R.id.add_photo).performClick();
        ViewGroup menu = (ViewGroup) profile.addPhotomp.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (item.equals(((Button) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        return AppHost.nextStarted(5000);
    }

    static MeAudioActivity openFromProfile() {
        return AppHost.launch(MeAudioActivity.class, addFromProfile("上传语音")).get();
    }

    /** Holds the record button for the given time: tap, wait (real time, the recorder's clock), tap. */
    static void record(MeAudioActivity screen, final long millis) {
        screen.findViewById(R.id.audio_record).performClick();
        final long end = System.currentTimeMillis() + millis;
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return System.currentTimeMillis() >= end;
            }
        }, millis + 5000);
        screen.findViewById(R.id.audio_record).performClick();
    }

    @Test
    public void recordedClipIsUploadedSetAsMyAudioDownloadedAndPlayed() throws Exception {
        String me = AppHost.loginNewUser();
        assertNotNull(me);
        final MeAudioActivity screen = openFromProfile();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_none).getVisibility());

        record(screen, 2600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_upload_container).getVisibility());
        final File recorded = screen.mp3File;
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppSession.recordDirectory),
                recorded.getParentFile());
        assertTrue(recorded.length() > 2 * 16000 * 2);

        // preview: the take plays to its end
        screen.findViewById(R.id.audio_record_play).performClick();
        assertTrue(AudioPlayer.isPlaying());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return screen.findViewById(R.id.audio_record_play).getVisibility() == View.VISIBLE;
            }
        }, 10000));

        // the device's decoder reads the clip's length
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2600");
        screen.findViewById(R.id.audio_record_upload).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return screen.meMp3File != null && screen.meMp3File.length() == recorded.length();
            }
        }, 20000));
        String key = AppSession.getCurrentUser().getAudio_url();
        assertTrue(key, key.startsWith(me + "-") && key.endsWith("_3100_.mp3"));
        assertEquals(1, events.audio);
        assertEquals(screen.getString(R.string.toast_submit_record_success_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_already_container).getVisibility());
        // the server recorded the key, and what the sound host served back is the recording
        assertEquals(key, loadMe().getAudio_url());
        assertEquals(FileDownloader.getCachedFile(ApiUrls.soundBaseUrl + key), screen.meMp3File);
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), Files.readAllBytes(screen.meMp3File.toPath()));

        screen.findViewById(R.id.audio_play).performClick();
        assertTrue(AudioPlayer.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_pause).getVisibility());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return screen.findViewById(R.id.audio_play).getVisibility() == View.VISIBLE;
            }
        }, 10000));
        assertFalse(AudioPlayer.isPlaying());
    }

    static User loadMe() {
        return loadUser(AppSession.getUserId());
    }

    static User loadUser(String id) {
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final User[] user = new User[1];
        WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
            public void onSuccess(User obj) {
                user[0] = obj;
            }

            public void onError(int code, String msg) {
            }
        }, id, true);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return user[0] != null;
            }
        }, 20000);
        spiceManager.shouldStop();
        return user[0];
    }

    @Test
    public void clipShorterThanTwoSecondsIsNotOffered() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        MeAudioActivity screen = openFromProfile();
        record(screen, 1200);
        assertEquals(screen.getString(R.string.sound_time_to_short), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.audio_upload_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_none).getVisibility());
    }
}
