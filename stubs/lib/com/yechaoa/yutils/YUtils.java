/*
 * Stand-in for the YUtils library (com.yechaoa.yutils), which no registry serves: the members the
 * app calls, a loading dialog over Android's ProgressDialog and the application context for toasts.
 */
package com.yechaoa.yutils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

public final class YUtils {

    static Application application;
    private static ProgressDialog loading;

    private YUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void showLoading(Activity activity, String msg) {
        dismissLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(msg);
        loading.setCancelable(false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
