/*
 * Base screen for MVP pages that can also bind a ViewModel. onCreate sets a dark-font status bar,
 * inflates the subclass layout, creates the presenter and, only when getViewModelClass returns a
 * class, obtains a BaseViewModel and routes its error, loading and toast LiveData to toasts and
 * the loading view. It then calls initView, initData and initListener in that order. The presenter
 * is detached in onDestroy, and showLoading and hideLoading fulfil BaseView with a YUtils dialog.
 */
package com.example.ipad.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.example.ipad.R;
import com.gyf.immersionbar.ImmersionBar;
import com.yechaoa.yutils.YUtils;

/**
 * @descoption Activity基类
 *
 * P层 Activity 都需要实现 V层，所以让 Activity 实现 V接口
 * MVP通过P层与M层交互，更新数据，刷新 Activity 页面，V 与 M 层并无交互
 */
public abstract class BaseActivityNew<P> extends AppCompatActivity implements BaseView {

    /**
     * Stays null when getViewModelClass returns null, so subclasses must check it before use.
     */
    protected BaseViewModel viewModel;

    /***
     * presenter位置，类型为示例的泛型 类型
     * 用于声明presenter对象
     */
    public P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 沉浸式，状态栏深色字体
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // 设置布局
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // Content is set before the presenter, the ViewModel and the init hooks, so all of them
        // can already look up views from the layout.
        setContentView(view);

        // Created before initView and initData so those hooks can use it; a null result is
        // tolerated by onDestroy.
        presenter = createPresenter();

        // 自动绑定ViewModel
        if (getViewModelClass() != null) {
            // The provider is scoped to this activity, so the same instance comes back after a
            // configuration change; the returned class must extend BaseViewModel or this cast
            // fails.
            viewModel = (BaseViewModel) new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()))
                    .get(getViewModelClass());

            // 设置可以观察的liveData
            setViewModelObserver();
        }

        // 子类初始化View，如：mTitleBar.setOnTitleBarListener(this);
        initView();
        // 子类初始化Data，如：EventBus.getDefault().register(this);
        initData();
        // 子类初始化监听，如：mRecyclerView.addOnScrollListener
        initListener();
    }

    /***
     * setViewModelObserver
     * 观察错误信息、loading的隐藏和toast消息；需要隐藏loadingView的话，在布局中加入id为loadingView的控件即可
     */
    private void setViewModelObserver() {
        // Hands this activity to the ViewModel as its lifecycle owner before any observer is
        // registered.
        viewModel.setLifecycleOwner(this);

        // Each error is a pair whose first element is the code and second the message.
        viewModel.getErrorLiveData().observe(this, it-> showErrorMsg(it.getFirst(), it.getSecond()));
        // Only a true value acts: the view with id loadingView is hidden when the layout has one,
        // and false leaves it unchanged.
        viewModel.getHideLoadingViewLiveData().observe(this, it -> {
            if (it) {
                View loadingView = findViewById(R.id.loadingView);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getToastLiveData().observe(this, it -> showMsg(it));
    }

    /***
     * 获取布局Layout ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /***
     * 创建Presenter
     *
     * @return
     */
    protected abstract P createPresenter();

    /***
     * 初始化控件
     */
    protected abstract void initView();

    /***
     * 初始化数据
     */
    protected abstract void initData();

    /***
     * 初始化控件监听
     */
    protected void initListener() {

    }

    /***
     * 绑定 ViewModel
     */
    public Class getViewModelClass() {
        // The default null means no ViewModel is bound; subclasses override it with a
        // BaseViewModel subclass.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 错误码回调，子类可根据实际需要复写
    public void onErrorCode(Response response) {

    }

    /**
     * Puts the code in brackets before the message, e.g. code 500 and message timeout give
     * "[500]:timeout".
     */
    public void showErrorMsg(String errCode, String msg) {
        ToastUtils.showShort("[" + errCode + "]:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 防止内存泄露
        if (presenter instanceof BasePresenter) {
            // Skipped when createPresenter returned null (screens without a presenter: <Void>, <Nothing>).
            ((BasePresenter) presenter).detachView();
        }
    }

    @Override
    public void showLoading() {
        YUtils.showLoading(this, "加载中");
    }

    @Override
    public void hideLoading() {
        YUtils.dismissLoading();
    }

    /***
     * 封装Activity跳转
     */
    public void startActivity(Class<?> clazz, boolean isFinish) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        // Finishing right after starting removes this screen from the back stack, so going back
        // from the new screen skips it.
        if (isFinish) {
            finish();
        }
    }

    // 弹出message
    public void showMsg(String message) {
        // TextUtils.isEmpty covers both null and "", so no blank toast is shown.
        if (TextUtils.isEmpty(message)) return;
        ToastUtils.showShort(message);
    }

}
