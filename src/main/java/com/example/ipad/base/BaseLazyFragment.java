/*
 * Delays a fragment's data loading until it is both initialised and visible to the user, calling
 * lazyLoad at most once per instance. Both onActivityCreated and setUserVisibleHint funnel into
 * isCanLoadData, so whichever of the two comes last triggers the load.
 */
package com.example.ipad.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.example.ipad.ui.fragment.BaseFragment;

public abstract class BaseLazyFragment extends BaseFragment {

    // ViewPager fragment中的默认加载: 使用ViewPager默认情况下会加载当前页面以及左右各一个界面
    // 根据fragment对用户是否可见, 来决定是否需要进行数据的加载

    // 是否加载
    private boolean isLoad = false;
    /**
     * setUserVisibleHint can arrive before onActivityCreated; this flag keeps lazyLoad from
     * running before the views exist.
     */
    private boolean isInit = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //界面初始化完毕
        isInit = true;

        isCanLoadData();
    }

    /**
     * 界面初始化完毕且对用户可见时, 只加载一次数据
     */
    private void isCanLoadData() {

        if(!isInit){
            return;
        }

        //getUserVisibleHint()当前的fragment 对用户是否可见, true ,false
        if (getUserVisibleHint() && !isLoad) {
            // Set before lazyLoad is called, so later visibility changes never load a second time.
            isLoad = true;
            lazyLoad();
        }
    }


    /***
     * 可见状态变化时检查是否需要懒加载
     * @param isVisibleToUser 当前的fragment  对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isCanLoadData();
    }

    /**
     * 懒加载方法
     */
    protected abstract void lazyLoad();


}
