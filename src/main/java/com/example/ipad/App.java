package com.example.ipad;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.yechaoa.yutils.YUtils;

/**
 * 应用入口：初始化工具库，并保存当前登录的 token
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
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
}
