/*
 * Per-download record built from a page message URI. The constructor copies the url, package name
 * and three ping URLs from its query; status, id, paused, clicked and done start at 0, null or
 * false and are set later by callers.
 */
package com.qq.e.appwall;

import android.net.Uri;

public final class DownloadInfo {

    private String url;
    private String downloadPing;
    private String downloadedPing;
    private String pkgName;
    private boolean paused;
    private boolean done;
    private int status;
    private boolean clicked;
    private Long downloadId;
    private String downloadErrorPing;

    public DownloadInfo(Uri uri) {
        this.url = uri.getQueryParameter("url");
        // pkgname is required: a missing parameter throws a NullPointerException from replace.
        // Spaces are removed, so com.a b becomes com.ab.
        this.pkgName = uri.getQueryParameter("pkgname").replace(" ", "");
        this.downloadPing = uri.getQueryParameter("dlping");
        this.downloadedPing = uri.getQueryParameter("dledping");
        this.downloadErrorPing = uri.getQueryParameter("dlerrping");
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDownloadId(Long id) {
        this.downloadId = id;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isDone() {
        return done;
    }

    /**
     * done only moves from false to true; nothing here resets it.
     */
    public final void markDone() {
        this.done = true;
    }

    public final void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public final String getUrl() {
        return url;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final String getDownloadPing() {
        return downloadPing;
    }

    public final String getDownloadedPing() {
        return downloadedPing;
    }

    public final String getDownloadErrorPing() {
        return downloadErrorPing;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isClicked() {
        return clicked;
    }

    public final Long getDownloadId() {
        return downloadId;
    }

    public final int getStatus() {
        return status;
    }
}
