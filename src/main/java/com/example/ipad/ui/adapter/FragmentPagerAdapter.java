/*
 * Wraps fixed lists of fragments and titles for a ViewPager. The fragment list sets the page
 * count, and the title list may be null for untitled pages.
 */
package com.example.ipad.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 每页一个 Fragment 的 ViewPager 适配器；页标题供 XTabLayout 显示。
 * 页面仍会收到 setUserVisibleHint，BaseLazyFragment 靠它在页面可见时才加载数据。
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, there must be at least as many as fragments, or this lookup
        // throws for the later pages.
        return titles == null ? null : titles.get(position);
    }
}
