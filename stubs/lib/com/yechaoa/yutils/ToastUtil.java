/*
 * Stand-in for YUtils' ToastUtil (com.yechaoa.yutils), which no registry serves: a short toast on
 * the application context given to YUtils.init.
 */
package com.yechaoa.yutils;

import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(String msg) {
        Toast.makeText(YUtils.application, msg, Toast.LENGTH_SHORT).show();
    }
}
