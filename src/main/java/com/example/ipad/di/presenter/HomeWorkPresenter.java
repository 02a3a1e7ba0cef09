/*
 * Connects a homework view to HomeWorkModel: requestData asks the model and calls showData on the
 * view when the model calls back. HomeWorkModel.responseData has an empty body, so showData is
 * never reached through this path.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.di.constant.IHomeWorkConstant;
import com.example.ipad.di.model.HomeWorkModel;

import java.lang.ref.WeakReference;

public class HomeWorkPresenter implements IHomeWorkConstant.HomeWorkPresenter{

    IHomeWorkConstant.HomeWorkView homeWorkView;

    private HomeWorkModel workModel;

    private WeakReference<IHomeWorkConstant.HomeWorkView> weakReference;

    @Override
    public void attachView(IHomeWorkConstant.HomeWorkView homeWorkView) {
        this.homeWorkView = homeWorkView;
        weakReference = new WeakReference<>(homeWorkView);
        // attachView must come first, because requestData uses this model and detachView uses the
        // weak reference set here.
        workModel = new HomeWorkModel();
    }

    @Override
    public void detachView(IHomeWorkConstant.HomeWorkView homeWorkView) {
        weakReference.clear();
    }

    @Override
    public void requestData() {
        workModel.responseData(new IHomeWorkConstant.HomeWorkModel.CallBack() {
            @Override
            public void onCallBack() {
                homeWorkView.showData();
            }
        });
    }
}
