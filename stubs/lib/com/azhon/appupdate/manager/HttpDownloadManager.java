/*
 * Stand-in for the appupdate library (com.azhon.appupdate 2.x, not served): downloads a file over
 * HTTP (OkHttp) on its own thread into the given folder, reporting start, progress in bytes, the
 * finished file, a cancel or an error to the listener.
 */
package com.azhon.appupdate.manager;

import android.util.Log;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each download() clears the cancel flag and starts a thread. The flag is checked once per 8 KB
 * read; once it is set, the partial file is deleted and the listener gets cancel(). A non-2xx
 * response or I/O failure goes to error().
 */
public class HttpDownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String downloadPath;
    private volatile boolean cancelled;
    boolean enableLog = true;

    public HttpDownloadManager(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void download(String apkUrl, String apkName, OnDownloadListener listener) {
        cancelled = false;
        new Thread(() -> fetch(apkUrl, new File(downloadPath, apkName), listener), "appupdate-download").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void fetch(String url, File file, OnDownloadListener listener) {
        listener.start();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + " for " + url);
            }
            int max = (int) response.body().contentLength();
            int progress = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    progress += n;
                    listener.downloading(max, progress);
                }
            }
            if (cancelled) {
                file.delete();
                listener.cancel();
                return;
            }
            if (enableLog) {
                Log.d("AppUpdate", "downloaded " + url + " to " + file);
            }
            listener.done(file);
        } catch (Exception e) {
            listener.error(e);
        }
    }
}
