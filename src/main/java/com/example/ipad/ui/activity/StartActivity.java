/*
 * A launch screen that waits about one second and then picks the next screen from stored
 * preferences. A Handler message posted in initView counts the static TIME down and then calls
 * startNextActivity. Without a "first_open" entry it opens LoginActivity. With one, it opens
 * MainActivity when the stored name or password is empty, and otherwise sends them to
 * LoginPresenter. The presenter answers through showData, which either stores the session and
 * enters MainActivity with the room id, or falls back to LoginActivity.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.example.ipad.MainActivity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.bean.LoginBean;
import com.example.ipad.di.constant.ILoginContract;
import com.example.ipad.di.presenter.LoginPresenter;

public class StartActivity extends BaseActivity implements ILoginContract.LoginView{
    private Handler mhandler = new Handler();

    /**
     * Countdown shared by every instance because it is static. Starting at 1, the first message
     * drops it to 0 and goes straight to startNextActivity. A larger start value would add one
     * 2000 ms re-post per extra step.
     */
    private static int TIME = 1;
    private SharedPreferences sharePreferences;
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();
    private String first_open;
    private String username;
    private String password;
    private LoginPresenter presenter;
    private int roomid;
    /**
     * Each message lowers TIME once. It re-posts itself while TIME stays positive, so only the
     * last message leaves the splash.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TIME--;
            if (TIME > 0) {
                Message msg1 = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg1, 2000);
            } else {
                startNextActivity();
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public int intiLayout() {
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        return R.layout.activity_start;
    }

    @Override
    public void initView() {
        // First tick after 1000 ms; with TIME at 1 this is the whole splash delay.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
        sharePreferences = MyContext.getInstance().getSharedPreferences();
        // The presenter is created here so that startNextActivity and onDestroy can use it.
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void showData(LoginBean loginBean) {
        // An errcode of 0 means success; any other code sends the user to the login screen
        // instead.
        if (loginBean.getErrcode()==0) {
            // The token and uid are saved globally through SPUtils, where other screens read
            // "token" back.
            SPUtils.getInstance().put("token", loginBean.getData().getToken());
            SPUtils.getInstance().put("uid", loginBean.getData().getUserinfo().getUid());
            PolyvSDKClient.getInstance().setViewerId(String.valueOf(loginBean.getData().getUserinfo().getUid()));
            // The room id is handed to MainActivity as the "roomid" extra.
            roomid = loginBean.getData().getUserinfo().getClassroom().getRoomid();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("roomid", roomid);
            startActivity(intent);
            finish();


        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }


    }

    private void startNextActivity() {//判断进入学生端还是登陆页面的方法
        // The default is the field itself, still null on first use, so a missing key leaves
        // first_open null.
        first_open = sharePreferences.getString("first_open", first_open);
        if (first_open != null) {
            username = sharePreferences.getString("NAME", "");
            password = sharePreferences.getString("PWD", "");
            if (TextUtils.isEmpty(username)||TextUtils.isEmpty(password)) {
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }else {
                // The result arrives asynchronously in showData, which finishes this activity on
                // either branch.
                presenter.requestData(username,password);
            }
        }else {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling showData on a destroyed activity.
        presenter.detachView(this);
    }


}
