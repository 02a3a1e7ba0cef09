/*
 * Stand-in for the appupdate library (com.azhon.appupdate 2.x, not served): the download listener
 * the app implements. Calls come from the download thread.
 */
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    /** max: the file's size in bytes; progress: the bytes received so far. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
