/*
 * Downloads one item's URL to a file in a fixed folder on external storage, on a background
 * thread. The item is kept in a field so that the main-thread callbacks can pass progress and the
 * final result to the owning DownloadService. The result passed to showResult is the item's status
 * after the download, or 500 when setup fails before the connection is made.
 */
package com.qq.e.comm;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务 每次需要下载一个文件时，都启动一个任务。
 * 
 * 
 */
public final class DownloadTask extends AsyncTask {

    private DownloadService service;
    private DownloadItem downloadInfo;
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    protected static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/GDTDOWNLOAD";

    protected DownloadTask(DownloadService service) {
        this.service = service;
    }

    private Integer downloadFile(DownloadItem... params) {
        downloadInfo = params[0];
        // Called on the background thread, before any network work starts.
        service.showStartNotification(downloadInfo);
        try {

            if (false) {
                throw new FileTooLargeException();
            }
            // 获取SD卡的可用空间大小，单位MB
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free space in whole megabytes: available blocks times block size, divided by 1048576
            // with truncation.
            long sdCardSize = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize()) / 1048576;
            File targetDir = new File(DOWNLOAD_DIR);
            if (!(targetDir.exists()) || !(targetDir.isDirectory())) {// 如果下载的目录不存在，则重新建立
                targetDir.mkdirs();
            }
            InputStream is = null;
            try {
                // set up connection
                HttpURLConnection conn = (HttpURLConnection) new URL(downloadInfo.getKey())
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);// 开启输出会使GET变为POST
                conn.setInstanceFollowRedirects(true);
                conn.connect();

                // get the file size
                long totalFileSize = conn.getContentLength();
                // getContentLength returns -1 when the server sends no length, and that value is
                // still stored as the file size.
                downloadInfo.setFileSize(totalFileSize);

                // check file size
                if ((totalFileSize / 1048576) > sdCardSize) { // 文件太大
                    // Both sides are whole megabytes, so a 7,340,032-byte file counts as 7 and is
                    // rejected when only 6 MB are free.
                    conn.disconnect();// 关闭当前的连接
                    downloadInfo.setStatus(4);// 下载失败
                    throw new FileTooLargeException();
                }

                // get input stream
                is = conn.getInputStream();

                // calc actual file name
                if (!conn.getURL().getPath().equals(downloadInfo.getKey())) {
                    downloadInfo.setFileNameFromUrl(conn.getURL());
                }

                // 检查同名文件的情况下，是否为正常下载完成的
                String savePath = downloadInfo.getLocalPath();
                // An existing file that parses as an APK is reused as it is; a missing or broken
                // file is downloaded again and overwritten.
                boolean needDownload = false;
                File fileTemp = new File(savePath);
                if (fileTemp.exists()) {
                    needDownload = !service.apkChecker.isValidApk(savePath);
                } else {
                    needDownload = true;
                }

                if (needDownload) {

                    // get file output
                    FileOutputStream fout = new FileOutputStream(new File(
                            downloadInfo.getLocalPath()));

                    // write
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int read = 0;
                    while ((len = is.read(buffer)) > 0) {
                        read += len;
                        // Reports the running total, not the chunk size, so onProgressUpdate can
                        // store it directly.
                        publishProgress(new Integer[] { read });
                        fout.write(buffer, 0, len);
                    }
                    fout.close();
                    closeQuietly(is, conn);

                    // 文件大小已知（不是-1）且与实际下载大小不一致时标记为下载失败
                    if (totalFileSize != -1 && totalFileSize != read) {
                        // closeQuietly has just set status 2, so this check is what turns a
                        // transfer of the wrong size into status 4; with no known length (-1) any
                        // byte count is accepted.
                        downloadInfo.setStatus(4);
                    }
                } else {
                    closeQuietly(is, conn);
                }

            } catch (Throwable e) {
                // Any failure during connection or transfer, including the too-large case above,
                // ends here with status 4, which then becomes the task's result.
                downloadInfo.setStatus(4);
            }
        } catch (FileTooLargeException e) {
            return 500;
        } catch (Throwable t) {
            return 500;
        }
        return downloadInfo.getStatus();
    }

    /**
     * 标记下载成功并关闭连接
     */
    private void closeQuietly(InputStream is, HttpURLConnection conn) {
        // Status 2 is set before closing, so a caller that needs a different outcome has to set it
        // afterwards.
        try {
            // 修改状态为下载成功
            downloadInfo.setStatus(2);

            // 关闭连接
            is.close();
            conn.disconnect();
        } catch (Throwable t) {
        }

    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return downloadFile((DownloadItem[]) args);
    }

    @Override
    protected final void onPostExecute(Object arg) {
        super.onPostExecute(arg);
        // Runs on the main thread with the Integer that downloadFile returned.
        service.showResult(((Integer) arg).intValue(), downloadInfo);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object[] args) {
        Integer[] values = (Integer[]) args;
        int read = values[0].intValue();

        // The value is the cumulative byte count from publishProgress.
        downloadInfo.setDownloadedBytes(read);
        service.showProgress(downloadInfo);
        super.onProgressUpdate(values);
    }
}
