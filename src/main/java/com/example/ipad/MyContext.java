/*
 * Eagerly created singleton that opens a private SharedPreferences file through App's stored
 * instance, so it works only once App.onCreate has run.
 */
package com.example.ipad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局偏好设置：与 blankj SPUtils 使用同一个文件，两边写入的键可互相读取
 */
public class MyContext {

    private static final String SP_NAME = "spUtils";
    private static final MyContext instance = new MyContext();

    public static MyContext getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
