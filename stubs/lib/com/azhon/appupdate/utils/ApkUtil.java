/*
 * Stand-in for the appupdate library (com.azhon.appupdate 2.x, not served): removes a downloaded
 * APK that is no longer needed.
 */
package com.azhon.appupdate.utils;

import android.content.Context;

import java.io.File;

public final class ApkUtil {

    private ApkUtil() {
    }

    /** Deletes the APK at this path; true when there is none left. */
    public static boolean deleteOldApk(Context context, String downloadApkPath) {
        File apk = new File(downloadApkPath);
        return !apk.exists() || apk.delete();
    }
}
