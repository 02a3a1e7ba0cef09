/*
 * Connects an IVX view to IVXModel. requestData forwards a phone and the int getStr to the model,
 * then shows the returned VX on the view. attachView creates the model, so it must come before
 * requestData.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.VX;
import com.example.ipad.di.constant.IVXContract;
import com.example.ipad.di.model.IVXModel;

import java.lang.ref.WeakReference;

public class IVXPresenter implements IVXContract.IVXPresenter<IVXContract.IVXView> {

    private IVXModel ivxModel;
    IVXContract.IVXView ivxView;
    private WeakReference<IVXContract.IVXView> weakReference;

    @Override
    public void attachView(IVXContract.IVXView ivxView) {
        this.ivxView = ivxView;
        ivxModel = new IVXModel();
        weakReference = new WeakReference<>(ivxView);
    }

    @Override
    public void detachView(IVXContract.IVXView ivxView) {
        weakReference.clear();
    }

    @Override
    public void requestData(String phone, int getStr) {
        ivxModel.responseData(phone, getStr, new IVXContract.IVXModel.CallBack() {
            @Override
            public void onCallBack(VX vx) {
                // Reads the ivxView field, not the weak reference.
                ivxView.showData(vx);
            }
        });
    }
}
