/*
 * Subclasses fill in four hooks that onCreate runs once each in a fixed order. View lookups in
 * initView can rely on the layout already being set, and initData and setListener can rely on the
 * views that initView found.
 */
package com.example.ipad.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity基类：intiLayout（可在其中设置主题）→ setContentView → initView → initData → setListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        initView();
        initData();
        setListener();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();
}
