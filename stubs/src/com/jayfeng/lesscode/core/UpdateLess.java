// Replacement for LessCode's UpdateLess (LessCode is not served by any registry): compares a
// server's version code with the installed one, offers the update in a dialog, and downloads the
// APK with the system DownloadManager, opening the installer when it is done.
package com.jayfeng.lesscode.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

public class UpdateLess {

    /** True when {@code vercode} is above the installed version code. */
    public static boolean $hasUpdate(int vercode) {
        Context context = $.sAppContext;
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return vercode > current;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * When {@code vercode} is newer, shows a dialog with {@code vername} and {@code log} whose
     * confirm button downloads {@code download}, and returns true; otherwise returns false.
     */
    public static boolean $check(final Activity activity, int vercode, String vername,
                                 final String download, String log) {
        if (!$hasUpdate(vercode)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(vername)
                .setMessage(log)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        $download(activity, download);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /** Queues the APK download; when it completes, the package installer is opened on it. */
    public static void $download(Context context, String url) {
        final Context app = context.getApplicationContext();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS,
                app.getPackageName() + "-update.apk");
        final long id = dm.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                app.unregisterReceiver(this);
                Uri apk = dm.getUriForDownloadedFile(id);
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                app.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
