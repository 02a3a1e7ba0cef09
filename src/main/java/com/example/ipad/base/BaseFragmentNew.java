/*
 * Fragment counterpart of the activity base. onCreateView inflates the subclass layout against the
 * container without attaching it, and onViewCreated creates the presenter, optionally binds a
 * BaseViewModel shared through the host activity, wires its error, loading and toast LiveData,
 * then runs initView, initData and initListener. Unlike the activity version, the loading view
 * here is both hidden and shown again from LiveData. The presenter is detached in onDestroy.
 */
package com.example.ipad.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.example.ipad.R;
import com.yechaoa.yutils.YUtils;

/**
 * @descoption Fragment基类
 * <p>Fragment 都需要实现 V层，所以让 Fragment 实现 V接口
 * MVP通过P层与M层交互，更新数据，刷新 Fragment 页面，V 与 M 层并无交互
 */
public abstract class BaseFragmentNew extends Fragment implements BaseView {

    protected BaseViewModel viewModel;

    protected Object presenter;

    /**
     * Root inflated in onCreateView and kept so subclasses can look up child views.
     */
    protected View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 设置布局
        view = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Runs after the view exists, so the presenter and the init hooks can already touch views.
        presenter = createPresenter();

        // 自动绑定ViewModel
        if (getViewModelClass() != null) {
            // Scoped to the host activity, so the activity and every fragment asking for the same
            // class get one shared instance.
            viewModel = (BaseViewModel) new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                    .get(getViewModelClass());

            // 设置可以观察的liveData
            setViewModelObserver(view);
        }

        initView();
        initData();
        initListener();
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
    protected abstract Object createPresenter();

    /***
     * 初始化控件
     */
    protected abstract void initView();

    /***
     * 初始化数据
     */
    protected abstract void initData();

    /***
     * 绑定 ViewModel
     */
    public Class getViewModelClass() {
        return null;
    }

    /***
     * 初始化控件监听
     */
    protected void initListener() {

    }

    /***
     * setViewModelObserver
     * 观察错误信息、loading的显示隐藏和toast消息；需要loadingView的话，在布局中加入id为loadingView的控件即可
     */
    private void setViewModelObserver(View view) {
        // The ViewModel is shared through the activity, so the activity is its lifecycle owner.
        viewModel.setLifecycleOwner(getActivity());

        // The observers below are tied to this fragment's view, so they go away with it and a
        // recreated view does not add a second set.
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), it -> showErrorMsg(it.getFirst(), it.getSecond()));
        viewModel.getHideLoadingViewLiveData().observe(getViewLifecycleOwner(), it -> {
            if (it) {
                // Searches this fragment's own root, so only a loadingView inside this layout is
                // toggled.
                View loadingView = view.findViewById(R.id.loadingView);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                // A false value makes the loading view visible again.
                View loadingView = view.findViewById(R.id.loadingView);
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.getToastLiveData().observe(getViewLifecycleOwner(), it -> showMsg(it));
    }

    /**
     * Same "[code]:message" toast format as the activity base.
     */
    public void showErrorMsg(String errCode, String msg) {
        ToastUtils.showShort("[" + errCode + "]:" + msg);
    }

    // 弹出message
    public void showMsg(String message) {
        if (TextUtils.isEmpty(message)) return;
        ToastUtils.showShort(message);
    }

    @Override
    public void showLoading() {
        YUtils.showLoading(getActivity(), "加载中");
    }

    @Override
    public void hideLoading() {
        YUtils.dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 防止内存泄露
        if (presenter instanceof BasePresenter) {
            // Skipped when createPresenter returned null.
            ((BasePresenter) presenter).detachView();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onRefresh() {
    }

}
