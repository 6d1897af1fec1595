/*
 * Helpers for downloaded APKs: a shared id counter, download notifications that start AdService
 * with the URL and package, the on-disk layout of saved APKs and lookups against it, a receiver
 * for new installs, and app launch. Paths follow downloads/gdtmdownload/package/file, and
 * getPackageFromPath reads the package back from that layout.
 */
package com.qq.e.appwall;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.qq.e.ads.AdTrackingInfo;

import java.io.File;
import java.io.IOException;

public final class DownloadUtil {

    private static int notificationId = 0;

    /**
     * Synchronized so concurrent callers get distinct values; the first call returns 1.
     */
    protected static synchronized int nextId() {
        return ++notificationId;
    }

    protected static Notification buildNotification(String title, Context context, String pkgname,
            String url) {
        Notification notification = new Notification(android.R.drawable.stat_sys_download_done,
                title, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        Intent intent = new Intent();
        intent.putExtra("durl", url);
        intent.putExtra("pkgname", pkgname);
        intent.setClass(context, com.qq.e.appwall.AdService.class);
        // A fresh counter value as request code keeps each notification's PendingIntent separate,
        // so FLAG_UPDATE_CURRENT does not overwrite another one's extras.
        notification.setLatestEventInfo(context, title, title, PendingIntent.getService(context, nextId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return notification;
    }

    protected static String getDownloadPath(String pkgName) {
        String dirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Only validates the package name and creates no directory; a bad name throws
        // IllegalArgumentException out of this method.
        checkPackageDir(new File(dirPath, "gdtmdownload"), pkgName);
        // For com.foo.bar this gives the downloads folder plus
        // gdtmdownload/com.foo.bar/com.foo.bar.apk.
        return dirPath + "/" + "gdtmdownload/" + pkgName + "/" + getApkFileName(pkgName);
    }

    private static void checkPackageDir(File baseDir, String pkgName) {
        try {
            // The name must resolve to a direct child of the base directory; names such as ../x or
            // a/b have a different canonical parent and are rejected.
            File pkgDir = new File(baseDir, pkgName).getCanonicalFile();
            if (!baseDir.getCanonicalFile().equals(pkgDir.getParentFile())) {
                throw new IllegalArgumentException("Invalid package name: " + pkgName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid package name: " + pkgName, e);
        }
    }

    protected static String getArchiveVersion(String pkgName, PackageManager pm) {
        PackageInfo info = pm.getPackageArchiveInfo(getDownloadPath(pkgName),
                PackageManager.GET_ACTIVITIES);
        return info != null ? info.versionCode + "" : null;
    }

    protected static void registerPackageReceiver(Context context) {
        PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would not
        // match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageAddedReceiver, intentFilter);
    }

    protected static void openApp(String pkgName, Context context) {
        Intent startapp = AdTrackingInfo.getLaunchIntent(pkgName);
        if (startapp != null) {
            context.startActivity(startapp);
        }
    }

    protected static String getApkFileName(String pkgName) {
        // A name with no dot gets download.apk, e.g. foo maps to gdtmdownload/foo/download.apk.
        String filename = pkgName.lastIndexOf(".") != -1 ? pkgName + ".apk" : "download.apk";
        return filename;
    }

    protected static boolean hasDownloadedApk(String pkgName, PackageManager pm) {
        boolean found = false;
        // Outside the try, so an invalid package name still throws instead of returning false.
        String path = getDownloadPath(pkgName);
        try {
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                found = true;
            }
        } catch (Exception e) {

        }
        return found;
    }

    protected static String getPackageFromPath(String path) {
        // Takes the second last segment, the package folder in the download layout:
        // .../gdtmdownload/com.foo/com.foo.apk gives com.foo; fewer than two segments gives null.
        String[] parts = path.split("/");
        if (parts != null && parts.length >= 2) {
            String pkg = parts[parts.length - 2];
            return pkg;
        }
        return null;
    }
}
