package com.brivonex.marriage.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.AvatarUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.octo.android.robospice.SpiceManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The upload chain: token from the API, the file put to storage, then recorded on the user. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    private SpiceManager spiceManager;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
    }

    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void avatarIsStoredServedBackAndRecordedOnTheUser() throws Exception {
        assertNotNull(AppHost.loginNewUser());
        final String[] state = new String[1];
        MediaUploader.uploadImage(spiceManager, photo(), new AvatarUploadListener() {
            public void onTokenSuccess() { }
            public void onTokenFailure() { state[0] = "token failure"; }
            public void onImageUploadSuccess() { }
            public void onImageUploadFailure() { state[0] = "upload failure"; }
            public void onImageUpdateSuccess() { state[0] = "ok"; }
            public void onImageUpdateFaulure(String msg) { state[0] = "update failure " + msg; }
        }, true);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return state[0] != null;
            }
        }, 20000);
        assertEquals("ok", state[0]);

        final User[] user = new User[1];
        WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
            public void onSuccess(User obj) { user[0] = obj; }
            public void onError(int code, String msg) { }
        }, AppSession.getUserId(), true);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return user[0] != null;
            }
        }, 20000);
        assertTrue(user[0].getImg().startsWith(AppSession.getUserId() + "-"));

        HttpURLConnection connection = (HttpURLConnection) new URL(
                ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user[0].getImg(), 100)).openConnection();
        InputStream in = connection.getInputStream();
        Bitmap served = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(40, served.getWidth());
    }

    @Test
    public void uploadWithAnUnknownTokenIsRefused() throws Exception {
        final ResponseInfo[] info = new ResponseInfo[1];
        new UploadManager().put(photo(), "k1", "not-a-token", new UpCompletionHandler() {
            public void complete(String key, ResponseInfo respInfo, JSONObject response) {
                info[0] = respInfo;
            }
        }, null);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return info[0] != null;
            }
        }, 20000);
        assertFalse(info[0].isOK());
    }
}
