package com.brivonex.marriage.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import com.brivonex.marriage.platform.model.User;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.lang.reflect.Field;

/**
 * The host's part that Android plays on a device, for Robolectric: brings up the replacement
 * servers (stubs/server) once per JVM, binds RoboSpice's service, runs the main looper while
 * background work finishes, follows the activities the app starts, and prints/saves each screen.
 * Nothing of the app's own lives here.
 */
public class AppHost {

    /** Robolectric runner that keeps the replacement servers out of the sandbox: one copy per JVM. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }

        /**
         * Closes the screens a test launched, before Robolectric resets: one left open keeps its
         * slider's timer, its requests and its EventBus registrations into the next test.
         */
        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            try {
                bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppHost.class.getName())
                        .getMethod("closeScreens").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                super.afterTest(method, bootstrappedMethod);
            }
        }
    }

    private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

    /** Closes the launched screens, newest first, as the system does when the app ends. */
    public static void closeScreens() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            launched.get(i).close();
        }
        launched.clear();
    }

    private static int screenCount = 0;

    /** Starts the replacement servers unless -Dservers=off. */
    public static void startServers() throws Exception {
        if (!"off".equals(System.getProperty("servers"))) {
            stubserver.Servers.start();
        }
    }

    /** Robolectric binds only services registered with it: register RoboSpice's. */
    public static void bindSpiceService() {
        HttpClientSpiceService service = Robolectric.buildService(HttpClientSpiceService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HttpClientSpiceService.class), binder);
    }

    /**
     * A user registered and logged in earlier, as the register and login screens do it (through
     * the app's WebApi): afterwards the app holds the login. Returns the user id, or null.
     */
    public static String loginNewUser() {
        final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        WebApi.getInstance().register(spiceManager, new RequestCallback<Register>() {
            @Override
            public void onSuccess(Register obj) {
                WebApi.getInstance().login(spiceManager, new RequestCallback<Login>() {
                    @Override
                    public void onSuccess(Login obj) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done[0] = true;
                    }
                }, AppSession.getLoginId(), AppSession.getLoginPwd());
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        }, "1", 28);
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        }, 20000);
        spiceManager.shouldStop();
        return AppSession.isLoggedIn() ? AppSession.getUserId() : null;
    }

    /** Runs the main looper (and its clock) until the condition holds or real time runs out. */
    public static boolean runUntil(Condition condition, long timeoutMillis) {
        long deadline = System.nanoTime() + timeoutMillis * 1000000L;
        while (!condition.holds()) {
            if (System.nanoTime() > deadline) {
                return false;
            }
            advance(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        advance(1);
        return true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The guide page's Enter button that shows (only the last page has it). */
    public static View visibleEnter(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.enter);
            if (enter.getVisibility() == View.VISIBLE) {
                return enter;
            }
        }
        return null;
    }

    public interface Condition {
        boolean holds();
    }

    /** Launches an activity as the launcher would, with the given intent. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        // setup() idles the looper with the clock stopped: a screen's scroll that is running
        // (pull-to-refresh, reposted each frame) first ends with the clock, as on a device
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            advance(10);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        reportTopActivity(controller.get());
        return controller;
    }

    /** Waits for the next activity the app starts, or null when none comes in time. */
    public static Intent nextStarted(long timeoutMillis) {
        final Intent[] found = new Intent[1];
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return found[0] != null;
            }
        }, timeoutMillis);
        return found[0];
    }

    /** The class an intent names, or null when it is not in this build. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The texts a user sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen (activity and visible texts) and writes a PNG of it to target/screens/. */
    /** The screen as its window draws it. */
    public static Bitmap drawScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void showScreen(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("[screen] " + name + " " + visibleTexts(activity));
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = drawScreen(activity);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screenCount, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[screen] saved " + file.getPath());
    }

    /**
     * Another user registers on the server (as the register screen does, through WebApi); the
     * app's own login is then replaced by loginNewUser. Returns {id, token}.
     */
    public static String[] registerOtherUser(String sex, int age) {
        final SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final String[][] user = new String[1][];
        WebApi.getInstance().register(spiceManager, new RequestCallback<Register>() {
            @Override
            public void onSuccess(Register obj) {
                user[0] = new String[]{obj.getId(), obj.getToken()};
            }

            @Override
            public void onError(int code, String msg) {
                user[0] = new String[0];
            }
        }, sex, age);
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return user[0] != null;
            }
        }, 20000);
        spiceManager.shouldStop();
        return user[0];
    }

    /**
     * Runs the main looper for the given time a task at a time, the clock moving on by a
     * millisecond after each task, as on a device: a task that posts itself again until an
     * animation ends (pull-to-refresh's scroller, sliders) would otherwise never see time pass.
     */
    public static void advance(long millis) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + millis;
        while (android.os.SystemClock.uptimeMillis() < end) {
            long now = android.os.SystemClock.uptimeMillis();
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next != 0 && next <= now) {
                looper.runOneTask();
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, (next == 0 ? end : Math.min(end, next)) - now)));
            }
        }
    }

    /** The user registered last logs in on this device, as the login screen does it. */
    public static String loginLastRegistered() {
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        WebApi.getInstance().login(spiceManager, new RequestCallback<Login>() {
            @Override
            public void onSuccess(Login obj) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        }, AppSession.getLoginId(), AppSession.getLoginPwd());
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        }, 20000);
        spiceManager.shouldStop();
        return AppSession.getUserId();
    }

    /** The activity manager reports the app's task with this activity on top, as on a device. */
    public static void reportTopActivity(Activity activity) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        task.baseActivity = activity.getComponentName();
        task.numActivities = 1;
        android.app.ActivityManager manager = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * The device's media decoder for ShadowMediaPlayer: a local file that holds bytes plays for as
     * long as they last as 16 kHz 16-bit mono (the MP3Recorder stand-in's samples), one second at
     * least; anything else can't be opened.
     */
    public static void playableFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    Field path = DataSource.class.getDeclaredField("dataSource");
                    path.setAccessible(true);
                    File file = new File((String) path.get(source));
                    return file.length() > 0 ? new ShadowMediaPlayer.MediaInfo(
                            (int) Math.max(1000, file.length() / 32), 0) : null;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        });
    }

    /** The device's task list shows this app's task in front (a device lists the running app's own task). */
    public static void appInForeground() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.brivonex.marriage.platform.activity.StartActivity");
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** The logged-in user as the server holds it now, loaded through the app's WebApi; null on error. */
    public static User serverUser() {
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        final User[] user = new User[1];
        final boolean[] done = new boolean[1];
        WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User obj) {
                user[0] = obj;
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        }, AppSession.getUserId(), true);
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        }, 20000);
        spiceManager.shouldStop();
        return user[0];
    }
}
