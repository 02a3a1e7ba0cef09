/*
 * Keeps a static reference to itself on creation, initializes two utility libraries with that
 * context, and exposes the saved token and a database opened on first use.
 */
package com.example.ipad;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.example.ipad.utils.AppDatabase;
import com.yechaoa.yutils.YUtils;

/**
 * 应用入口：初始化工具库，并保存当前登录的 token
 */
public class App extends Application {

    private static App instance;
    private AppDatabase appDB;

    public static App getInstance() {
        // Null until onCreate runs.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        YUtils.init(this);
    }

    /**
     * 登录时保存的 token，未登录时为空
     */
    public String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    /**
     * 应用数据库（敏感词表），首次使用时打开
     */
    public synchronized AppDatabase getAppDB() {
        // Synchronized, so simultaneous first calls still open only one AppDatabase.
        if (appDB == null) {
            appDB = new AppDatabase(this);
        }
        return appDB;
    }
}
