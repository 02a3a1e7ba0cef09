package com.example.ipad.base;

/**
 * @descoption V接口
 *
 * 所有的 Activity 或 Fragment 都需要实现 V接口
 */
public interface BaseView {

    /***
     * 显示加载等待
     */
    void showLoading();

    /***
     * 隐藏加载等待
     */
    void hideLoading();

    /***
     * 网络请求错误的时候显示错误信息
     */
    void onError(int errorCode, String errorMessage);

}
