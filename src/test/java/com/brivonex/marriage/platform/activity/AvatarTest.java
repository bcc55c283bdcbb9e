package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My avatar: pick a photo on the device, crop it square, upload it as the avatar. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        assertNotNull(AppHost.loginNewUser());
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndBecomesTheAvatar() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3366);
        FileOutputStream out = new FileOutputStream(new File(dir, "me.jpg"));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // Without an avatar the screen opens the picker at once.
        MeImageActivity meImage = AppHost.launch(MeImageActivity.class, new Intent()).get();
        Intent pick = AppHost.nextStarted(5000);
        MultiImageSelectorActivity picker = AppHost.launch(MultiImageSelectorActivity.class, pick).get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(root.getChildCount() - 1);
        list.performItemClick(null, 0, 0);
        shadowOf(meImage).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent clip = AppHost.nextStarted(5000);
        final AvatarClipActivity clipper = AppHost.launch(AvatarClipActivity.class, clip).get();
        clipper.findViewById(R.id.confirm).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return clipper.isFinishing();
            }
        }, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());

        User user = AppHost.serverUser();
        InputStream in = new URL(ApiUrls.imageBaseUrl + user.getImg()).openStream();
        Bitmap avatar = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertEquals(90, avatar.getWidth());
    }
}
