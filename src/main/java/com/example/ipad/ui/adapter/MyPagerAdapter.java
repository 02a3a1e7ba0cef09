/*
 * Reuses FragmentPagerAdapter with a null title list, so getPageTitle returns null for every page.
 */
package com.example.ipad.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 没有页标题的 Fragment 页面适配器（页面由外部按钮切换）
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
        super(fragments, null, fm);
    }
}
