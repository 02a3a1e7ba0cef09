/*
 * A screen whose only behavior is a back button that closes it, with a light status bar.
 */
package com.example.ipad.ui.activity;

import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;
import com.example.ipad.R;

public class WriteAccountActivity extends BaseActivity {

    private FrameLayout wirteAccount_back;//返回

    @Override
    public int intiLayout() {

        return R.layout.activity_write_account;
    }

    @Override
    public void initView() {

        wirteAccount_back = findViewById(R.id.wirteAccount_back);
        BarUtils.setStatusBarLightMode(this,true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

        // The back frame just finishes the activity.
        wirteAccount_back.setOnClickListener(v -> finish());
    }



}
