package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.video.configuration.CameraFacing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.FileOutputStream;
import java.net.URL;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My video: record with the camera, then submit it as my video_url. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyVideoTest {

    /** Counts the update events the screen posts. */
    public static class Events {
        int video;

        public void onEvent(UpdateVideoEvent event) {
            video++;
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device has a back and a front camera
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** What the device's encoder leaves behind a recording: an MP4 file of the given length. */
    static byte[] cameraWrote(String path, long millis) throws Exception {
        byte[] mp4 = new byte[4096];
        System.arraycopy("\0\0\0\u0018ftypmp42".getBytes("ISO-8859-1"), 0, mp4, 0, 12);
        FileOutputStream out = new FileOutputStream(path);
        out.write(mp4);
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        return mp4;
    }

    /** As my profile's "add video" opens it. */
    static ActivityController<MeVideoCaptureActivity> openFromProfile() {
        return AppHost.launch(MeVideoCaptureActivity.class, VoiceIntroTest.addFromProfile("上传视频"));
    }

    @Test
    public void recordedVideoIsSubmittedAsMyVideo() throws Exception {
        String me = AppHost.loginNewUser();
        assertNotNull(me);
        final MeVideoCaptureActivity screen = openFromProfile().get();

        screen.findViewById(R.id.video_record).performClick();
        assertTrue(screen.videoRecorder.isRecording());
        // the header counts the seconds
        final TextView title = (TextView) screen.findViewById(R.id.header_title);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "00:01".equals(title.getText().toString());
            }
        }, 5000));
        byte[] mp4 = cameraWrote(screen.videoFile.getPath(), 5000);
        screen.findViewById(R.id.video_record).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_control).getVisibility());

        screen.findViewById(R.id.video_submit).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return screen.isFinishing();
            }
        }, 20000));
        String key = AppSession.getCurrentUser().getVideo_url();
        assertTrue(key, key.startsWith(me + "-") && key.endsWith("_5000_.mp4"));
        assertEquals(key, VoiceIntroTest.loadMe().getVideo_url());
        assertArrayEquals(mp4, new URL(ApiUrls.soundBaseUrl + key).openStream().readAllBytes());
        assertEquals(1, events.video);

        // nobody has reviewed it yet: my profile shows it in review
        final ProfileActivity profile = AppHost.launch(ProfileActivity.class, new Intent()).get();
        final TextView state = (TextView) profile.findViewById(R.id.vedio_certification_arrow);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "认证中 ".equals(state.getText().toString());
            }
        }, 20000));
    }

    @Test
    public void previewPlaysTheRecordedClipAndClosesAtItsEnd() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        MeVideoCaptureActivity screen = openFromProfile().get();
        screen.findViewById(R.id.video_record).performClick();
        cameraWrote(screen.videoFile.getPath(), 4000);
        screen.findViewById(R.id.video_record).performClick();

        screen.findViewById(R.id.video_preview).performClick();
        Intent preview = AppHost.nextStarted(5000);
        MeVideoPlayActivity player = AppHost.launch(MeVideoPlayActivity.class, preview).get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(screen.videoFile.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.loadingDialog.isShowing());
        // the device prepares the clip, then plays it to its end
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(player.loadingDialog.isShowing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void clipOfThreeSecondsOrLessStartsTheCaptureAgain() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        MeVideoCaptureActivity screen = openFromProfile().get();
        screen.findViewById(R.id.video_record).performClick();
        cameraWrote(screen.videoFile.getPath(), 3000);
        screen.findViewById(R.id.video_record).performClick();
        AppHost.idle();

        assertEquals("时间太短，请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.video_control).getVisibility());
        // the screen was recreated for a new take
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void switchingCameraReopensTheScreenWithTheOtherCamera() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        MeVideoCaptureActivity screen = openFromProfile().get();
        int before = CameraFacing.current;
        assertEquals(before, ShadowCamera.getLastOpenedCameraId());

        screen.findViewById(R.id.header_right_image).performClick();
        AppHost.idle();
        assertTrue(screen.isDestroyed());
        assertEquals(1 - before, CameraFacing.current);
        assertEquals(1 - before, ShadowCamera.getLastOpenedCameraId());
    }
}
