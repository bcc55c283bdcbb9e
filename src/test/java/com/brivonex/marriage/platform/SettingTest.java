package com.brivonex.marriage.platform;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import android.view.View;
import android.widget.CheckBox;

import com.brivonex.marriage.platform.activity.MainActivity;
import com.brivonex.marriage.platform.activity.SettingActivity;
import com.brivonex.marriage.platform.activity.SettingReplyActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: sound, caches, update check, help pages and logout. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

    private ActivityController<SettingActivity> controller;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        assertNotNull(AppHost.loginNewUser());
        controller = AppHost.launch(SettingActivity.class, new Intent());
        setting = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void waitForToast(final String text) {
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundToggledAndCachesCleared() throws Exception {
        setting.findViewById(R.id.sound).performClick();
        assertEquals("0", AppSession.getSoundSetting());

        File cached = new File(setting.getCacheDir(), "cached.bin");
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.clear_container).performClick();
        waitForToast("清除缓存数据成功");
        assertFalse(cached.exists());
    }

    @Test
    public void updateCheckFindsNothingThenTheNewerVersion() {
        setting.findViewById(R.id.version_container).performClick();
        waitForToast("已是最新版本");

        stubserver.ShopApi.publishVersion("jhb", 68, "http://www.datingapp.example/app/jhb.apk", "修复问题", "0");
        setting.findViewById(R.id.version_container).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.confim) != null;
            }
        }, 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.confim).performClick();

        DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://www.datingapp.example/app/jhb.apk",
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(0))).getUri().toString());
    }

    @Test
    public void helpPagesOpenInTheWebView() throws Exception {
        int[] rows = {R.id.about_container, R.id.userguide_container, R.id.feedback_container};
        String[] titles = {"关于我们", "使用指南", "意见反馈"};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent page = AppHost.nextStarted(5000);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            InputStream in = new URL(new URI(page.getStringExtra("url")).toASCIIString()).openStream();
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
            assertTrue(html, html.contains("<title>" + titles[i] + "</title>"));
        }
    }

    @Test
    public void phoneRowBindsAPhoneUntilOneIsBound() {
        setting.findViewById(R.id.phone_container).performClick();
        Intent bind = AppHost.nextStarted(5000);
        assertEquals(className(R.string.class_certification_phone_activity), bind.getComponent().getClassName());
        assertEquals("绑定手机", bind.getStringExtra("title"));

        User user = AppSession.getCurrentUser();
        user.setPhone_pass("1");
        AppSession.setCurrentUser(user);
        setting.findViewById(R.id.phone_container).performClick();
        Intent account = AppHost.nextStarted(5000);
        assertEquals(className(R.string.class_account_activity), account.getComponent().getClassName());
        assertEquals(3, account.getIntExtra("type", 0));
    }

    @Test
    public void replyChoiceIsKeptForTheNextVisit() {
        assertEquals(View.GONE, setting.findViewById(R.id.reply_container).getVisibility());
        ActivityController<SettingReplyActivity> first = AppHost.launch(SettingReplyActivity.class, new Intent());
        first.get().findViewById(R.id.reply_condition_checkbox).performClick();
        assertFalse(((CheckBox) first.get().findViewById(R.id.reply_all_checkbox)).isChecked());
        first.pause().stop().destroy();

        SettingReplyActivity again = AppHost.launch(SettingReplyActivity.class, new Intent()).get();
        assertTrue(((CheckBox) again.findViewById(R.id.reply_condition_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.reply_all_checkbox)).isChecked());
    }

    private static String className(int classString) {
        return RuntimeEnvironment.getApplication().getString(classString);
    }

    @Test
    public void logoutLeadsToTheLoginScreenOnly() {
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, new Intent());
        setting.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        Intent next = AppHost.nextStarted(10000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.class_login_activity),
                next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.get().isFinishing());
        assertNull(AppHost.nextStarted(300));
        assertFalse(AppSession.isLoggedIn());
    }
}
