/*
 * Started with "durl" and "pkgname" extras: when DownloadUtil reports the package's APK already
 * downloaded it opens the installer on that file, otherwise it has SystemDownloadHandler enqueue
 * the download. Any exception is dropped.
 */
package com.qq.e.appwall;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;

/**
 * 下载通知的服务：安装已下载的应用，文件不在时重新下载
 */
public class AdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("durl");
        String pkgName = intent.getStringExtra("pkgname");
        try {
            if (DownloadUtil.hasDownloadedApk(pkgName, getPackageManager())) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(DownloadUtil.getDownloadPath(pkgName))),
                        "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            } else {
                SystemDownloadHandler.download(this, url, pkgName);
            }
        } catch (Exception e) {
        }
        // stopSelf with this start id leaves the service running if a newer start has come in, so
        // overlapping requests are not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
