/*
 * Stand-in for the appupdate library (com.azhon.appupdate 2.x, not served): the app-wide update
 * downloader. download() fetches apkUrl into the app's external cache folder as apkName through
 * HttpDownloadManager and shows the progress in a notification with the small icon.
 */
package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;

/**
 * A lazily built singleton over the application context. The chained setters must run before
 * download(), which reads them. Each download() starts a fresh HttpDownloadManager and drives one
 * notification. It shows a percent computed with long math (3,000,000 of 6,000,000 bytes gives
 * 50), then a done or failure text, and is removed on cancel.
 */
public class DownloadManager {

    private static final String CHANNEL = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager instance;

    private final Context context;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private String apkName;
    private String apkUrl;
    private int smallIcon;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void download() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL, "AppUpdate", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(smallIcon).setContentTitle(apkName).setOnlyAlertOnce(true);
        HttpDownloadManager http = new HttpDownloadManager(context.getExternalCacheDir().getPath());
        http.enableLog = configuration.enableLog;
        http.download(apkUrl, apkName, new OnDownloadListener() {
            @Override
            public void start() {
                notifications.notify(NOTIFY_ID, builder.setContentText("0%").setProgress(100, 0, false).build());
            }

            @Override
            public void downloading(int max, int progress) {
                int percent = max > 0 ? (int) (100L * progress / max) : 0;
                notifications.notify(NOTIFY_ID, builder.setContentText(percent + "%").setProgress(100, percent, false).build());
            }

            @Override
            public void done(File apk) {
                notifications.notify(NOTIFY_ID, builder.setContentText("下载完成").setProgress(0, 0, false).build());
            }

            @Override
            public void cancel() {
                notifications.cancel(NOTIFY_ID);
            }

            @Override
            public void error(Exception e) {
                notifications.notify(NOTIFY_ID, builder.setContentText("下载失败").setProgress(0, 0, false).build());
            }
        });
    }
}
