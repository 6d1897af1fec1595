/*
 * Runs APK downloads keyed by URL and shows their progress as notifications. onStartCommand
 * installs a file that is already valid, skips a key that is already downloading, or marks the
 * item as downloading and starts a DownloadTask. That task calls back into showStartNotification,
 * showProgress and showResult. Items come from DownloadTaskManager and carry status 2 for done, 3
 * for downloading and 4 for failed. The static listener, when set, hears of each start, finish,
 * failure and install request.
 */
package com.qq.e.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qq.e.report.EventReporter;

import java.io.File;

public class DownloadService extends Service {

    /**
     * The minimum gain, in whole percent, before the progress notification is refreshed.
     */
    private static int progressStep = 5;
    /**
     * Shared by every service instance; null means no callbacks are made.
     */
    protected static DownloadListener listener = null;

    protected ApkChecker apkChecker;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apkChecker = new ApkChecker(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String key = intent.getStringExtra("url");
            // The url extra is both the download address and the item's key; the other extras are
            // read only when no item exists yet, so a repeated start keeps the first title,
            // package and ping URLs.
            DownloadItem info = DownloadTaskManager.findByKey(key);
            if (info == null) {
                String title = intent.getStringExtra("title");
                String pkgName = intent.getStringExtra("pkgname");
                info = DownloadTaskManager.getOrCreate(key, title);
                info.setPackageName(pkgName);

                String downloadPing = intent.getStringExtra("dlping");
                String downloadedPing = intent.getStringExtra("dledping");
                String downloadErrorPing = intent.getStringExtra("dlerrping");
                info.setDownloadPing(downloadPing);
                info.setDownloadedPing(downloadedPing);
                info.setDownloadErrorPing(downloadErrorPing);
            }

            // 检查是否有同名文件,且没有被删除
            if (apkChecker.isValidApk(info.getLocalPath())) {
                // 进行安装
                Intent intentInstall = AdLogHandler.buildInstallIntent(info.getLocalPath());
                // 状态2：下载成功
                info.setStatus(2);
                if (listener != null) {
                    listener.onInstallRequested(info);
                }
                // A valid file is installed at once without downloading it again, which is also
                // what a tap on a finished notification leads to.
                getApplicationContext().startActivity(intentInstall);

            } else {
                // 状态3：正在下载
                if (info.getStatus() == 3)
                    return Service.START_STICKY;
                // 状态4：下载失败，删除残留文件
                if (info.getStatus() == 4) {
                    // A failed item's leftover file is removed before the new download starts.
                    String savePath = info.getLocalPath();
                    if (savePath != null && !savePath.equals("")) {
                        try {
                            File temp = new File(savePath);
                            if (temp.exists())
                                temp.delete();
                        } catch (Exception e) {
                        }
                    }
                }
                // Because the item is marked as downloading before the task starts, a second start
                // for the same key returns early above.
                info.setStatus(3);
                // 开始新下载
                try {
                    if (listener != null) {
                        listener.onDownloadStarted(info);
                    }

                    // Each download gets its own AsyncTask; a failure to start it is swallowed and
                    // leaves the status at 3.
                    new DownloadTask(this).execute(new DownloadItem[] { info });
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
        // Any earlier failure, including a null intent on a sticky restart, is swallowed, and the
        // service still asks to be restarted.
        return START_STICKY;
    }

    // 开始下载,推送下载进度通知
    protected final void showStartNotification(DownloadItem info) {
        Notification.Builder builder = new Notification.Builder(
                this.getBaseContext());
        info.setNotificationBuilder(builder);

        // Tapping the notification restarts this service with the same url extra, so
        // onStartCommand installs a valid file or retries the download; using the task id as the
        // request code keeps each item's PendingIntent separate.
        Intent serviceIntent = new Intent(this, this.getClass());
        serviceIntent.putExtra("url", info.getKey());
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getService(getBaseContext(), info.getTaskId(), serviceIntent, 0);
        builder.setContentIntent(contentIntent);

        builder.setContentTitle(info.getTitle()).setSmallIcon(android.R.drawable.stat_sys_download)
                .setWhen(System.currentTimeMillis()).setContentText("开始下载...");

        try {
            if (builder.getClass().getMethod("setProgress", Integer.class,
                    Integer.class, Boolean.class) != null) {
                builder.setProgress(100, 0, false);
            }
        } catch (Exception e) {
            ;
        }
        Notification nt = builder.build();
        // NO_CLEAR stops the user from swiping away the notification of a running download.
        nt.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(info.getTaskId(), nt);
    }

    // 下载过程中推送进度通知
    protected final void showProgress(DownloadItem info) {
        // Example: a file size of 1000, 260 bytes downloaded and 200 last notified give 26 and 20;
        // the gap of 6 reaches progressStep, so the notification shows 26% and 260 becomes the new
        // baseline.
        int currentProgress = (int) ((info.getDownloadedBytes() * 100) / info.getFileSize());
        int previousProgress = (int) ((info.getNotifiedBytes() * 100) / info.getFileSize());

        if (currentProgress - previousProgress >= progressStep) {
            info.setNotifiedBytes(info.getDownloadedBytes());
            info.getNotificationBuilder().setProgress(100, currentProgress, false)
                    .setContentText(String.valueOf(currentProgress) + "%");
            Notification nt = info.getNotificationBuilder().build();
            nt.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(info.getTaskId(), nt);
        }
    }

    // 下载结束后推送通知，成功时启动安装
    protected final void showResult(int code, DownloadItem info) {

        // Only code 2 counts as success; both status 4 and the 500 from an early failure take the
        // failure branch.
        if (code == 2) {
            info.getNotificationBuilder().setProgress(0, 0, false).setContentText("点击安装");
            Notification nt = info.getNotificationBuilder()
                    .setSmallIcon(android.R.drawable.stat_sys_download_done).build();
            nt.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(info.getTaskId(), nt);

            startActivity(AdLogHandler.buildInstallIntent(info.getLocalPath()));

            // 下载成功时的回调
            if (listener != null) {
                listener.onDownloadFinished(info);
            }
        } else {
            if (listener != null) {
                listener.onDownloadFailed(info);
            }

            // The label is the item's file name, or the text "null" when it has none.
            EventReporter.getInstance().reportEvent("downloaderr",
                    "" + info.getFileName());
            info.getNotificationBuilder().setContentText("下载失败,点击重试").setProgress(0, 0, false);
            Notification nt = info.getNotificationBuilder().build();
            nt.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(info.getTaskId(), nt);
        }
    }
}
