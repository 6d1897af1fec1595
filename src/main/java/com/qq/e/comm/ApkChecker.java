/*
 * Decides whether a file on disk parses as an Android package, which lets the download code tell a
 * finished file from a missing or partial one.
 */
package com.qq.e.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * APK检测器 判断当前apk是否是正常下载完成的
 * 
 */
public final class ApkChecker {

    private Context context;

    public ApkChecker(Context context) {
        super();
        this.context = context;
    }

    public final boolean isValidApk(String savePath) {
        try {
            PackageManager pm = context.getPackageManager();
            // A missing, truncated or non-APK file yields null, and any throwable also counts as
            // invalid.
            PackageInfo pi = pm.getPackageArchiveInfo(savePath, PackageManager.GET_ACTIVITIES);
            return (pi != null);
        } catch (Throwable e) {
        }
        return false;

    }

}
