/*
 * Application base class that runs app startup in a fixed order. It publishes itself and its
 * context, sets storage paths and installs leak watching. It then lets the subclass fill
 * AppConstants through onConfigure and picks server URLs from the resulting channel. After that it
 * starts the helper library, session, database and image loader, and registers push only in the
 * main process. It also offers a throttled notification sound for the whole app to share.
 */
package com.brivonex.marriage.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.jayfeng.lesscode.core.$;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public abstract class BaseApplication extends LitePalApplication {
    /**
     * Set at the start of onCreate, so it stays null until the application has been created.
     */
    public static BaseApplication instance;

    /**
     * Time of the last played sound in milliseconds; starting at 0 lets the first call pass the
     * five-second throttle.
     */
    private long lastRingTime = 0;

    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // The cast throws ClassCastException if the application context is not a BaseApplication.
        // The result is null if called before onCreate has installed the watcher.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        
        AppSession.setContext(this);
        initPaths();

        refWatcher = LeakCanary.install(this);

        // Must run before initServerUrls, the LessCode log setup and push registration, since each
        // of those reads AppConstants fields that the subclass sets here.
        onConfigure();

        initServerUrls();

        // LessCode
        $.getInstance()
                .context(getApplicationContext())
                .log(AppConstants.debugMode, "feng")
                .update(null, 3, R.mipmap.ic_launcher)
                .build();
        
        AppSession.init();

        // Makes LitePal open or create the database now instead of on first query.
        Connector.getDatabase();

        // Runs after AppSession.init, and the configuration it builds takes its default display
        // options from AppSession.
        initImageLoader();

        // Push registration only in the main process
        if (isMainProcess()) {
            // Uses the push id and key that onConfigure assigned.
            MiPushClient.registerPush(this, AppConstants.pushAppId, AppConstants.pushAppKey);
        }

        // Last step of startup, so subclasses overriding it see every service above already set
        // up.
        onAfterCreate();
    }

    private void initPaths() {
        // The paths are relative names built from the package name, such as "<package>/audio", not
        // absolute file system paths.
        AppSession.appDirectory = getPackageName();

        AppSession.audioDirectory = getPackageName() + "/" + "audio";
        AppSession.recordDirectory = getPackageName() + "/" + "record";
        AppSession.downloadDirectory = getPackageName() + "/" + "download";
    }

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // The process only counts as main when its pid matches this process and its name
            // equals the package name; a process named "<package>:push" with the same pid would
            // not match.
            if (info.pid == pid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initImageLoader() {
        // The memory cache gets 8 * 1024 * 1024 = 8,388,608 bytes and two loading threads, and its
        // weak references let the garbage collector free cached bitmaps.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheSize(8 * 1024 * 1024)
                .threadPoolSize(2)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(AppSession.getDefaultImageOptions())
                .build();

        ImageLoader.getInstance().init(config);
    }

    public void playRingtone() {
        long now = System.currentTimeMillis();
        // Plays only when the sound setting is exactly "1".
        if (!AppSession.getSoundSetting().equals("1")) {
            return;
        }

        // Throttle: with the last sound at 10,000 ms, a call at 14,000 ms (gap 4,000) is dropped,
        // and one at 15,001 ms plays.
        if (now - lastRingTime <= 5000) {
            return;
        }

        lastRingTime = System.currentTimeMillis();
        
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
        // RingtoneManager can return null when no ringtone is available for the URI, so playback
        // is skipped then.
        if (ringtone != null) {
            try {
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initServerUrls() {
         // Each branch sets all four URLs together; a channel that matches none of the three
         // leaves ApiUrls untouched.
         if ("debug".equals(AppConstants.channel)) {
             ApiUrls.baseUrl = "http://192.168.3.128/";
             ApiUrls.payBaseUrl = "http://192.168.3.128:9002/";
             ApiUrls.webBaseUrl = "http://192.168.3.128:9000/";
             ApiUrls.imServerUrl = "ws://192.168.3.96:9282";
         } else if ("preview".equals(AppConstants.channel)) {
             ApiUrls.baseUrl = "http://sapi.app-service.example/";
             ApiUrls.payBaseUrl = "http://pay.app-service.example/";
             ApiUrls.webBaseUrl = "http://www.app-service.example/";
             ApiUrls.imServerUrl = "ws://im.app-service.example:9282";
         } else if ("release".equals(AppConstants.channel)) {
             ApiUrls.baseUrl = "http://api.app-service.example/";
             ApiUrls.payBaseUrl = "http://pay.app-service.example/";
             ApiUrls.webBaseUrl = "http://www.app-service.example/";
             ApiUrls.imServerUrl = "ws://im.app-service.example:9282";
         }
    }

    /**
     * Hook for subclasses to fill AppConstants; the base version does nothing.
     */
    protected void onConfigure() {}

    protected void onAfterCreate() {}
}
