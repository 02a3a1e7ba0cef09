/*
 * Connects a home view to HomeModel to load the course list. attachView keeps the view and builds
 * the model. detachView nulls the view, after which the callback skips showData, so a reply that
 * arrives after detach is dropped.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.HomeBean;
import com.example.ipad.di.constant.IHomeContract;
import com.example.ipad.di.model.HomeModel;

import java.lang.ref.WeakReference;

public class HomePresenter implements IHomeContract.HomePresenter<IHomeContract.HomeView> {

    private HomeModel homeModel;
    IHomeContract.HomeView homeView;

    private WeakReference<IHomeContract.HomeView> homeViewWeakReference;
    @Override
    public void attachView(IHomeContract.HomeView view) {
        homeView = view;
        homeViewWeakReference = new WeakReference<>(view);
        homeModel = new HomeModel();
    }

    @Override
    public void detachView(IHomeContract.HomeView view) {
        homeViewWeakReference.clear();
        this.homeView = null;
    }

    @Override
    public void requestData(String token, int isFinish, boolean isRefresh) {
        // isFinish is passed in the model's history position.
        homeModel.responseData(token, isFinish, new IHomeContract.HomeModel.CallBack() {
            @Override
            public void onCallBack(HomeBean data) {
                // isRefresh is captured from requestData and paired with this reply; it never goes
                // to the server.
                if (homeView != null) homeView.showData(data, isRefresh);
            }
        });
    }
}
