/*
 * Connects an ICheckVX view to ICheckVXModel. requestData sends a token and a phone, and the
 * CheckVx result is shown on the view. attachView must be called first to create the model and the
 * weak reference that detachView clears.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.CheckVx;
import com.example.ipad.di.constant.ICheckVXContract;
import com.example.ipad.di.model.ICheckVXModel;

import java.lang.ref.WeakReference;

public class ICheckVXPresenter implements ICheckVXContract.ICheckVXPresenter<ICheckVXContract.ICheckVXView> {

    private ICheckVXModel iCheckvxModel;
    ICheckVXContract.ICheckVXView iCheckvxView;
    private WeakReference<ICheckVXContract.ICheckVXView> weakReference;

    @Override
    public void attachView(ICheckVXContract.ICheckVXView iCheckvxView) {
        this.iCheckvxView = iCheckvxView;
        iCheckvxModel = new ICheckVXModel();
        weakReference = new WeakReference<>(iCheckvxView);
    }

    @Override
    public void detachView(ICheckVXContract.ICheckVXView iCheckvxView) {
        weakReference.clear();
    }

    @Override
    public void requestData(String token, String phone) {
        iCheckvxModel.responseData(token, phone, new ICheckVXContract.ICheckVXModel.CallBack() {
            @Override
            public void onCallBack(CheckVx checkVx) {
                // The callback reads the iCheckvxView field, not the weak reference.
                iCheckvxView.showData(checkVx);
            }
        });
    }
}
