/*
 * Wires a password reset view to ForgetPasswordModel. attachView keeps the view, builds the model
 * and wraps the view in a weak reference. requestData hands the reset fields to the model and
 * shows the returned ForgetPasswordBean on the view. requestData needs attachView to have run
 * first, because the model field is only set there, and detachView likewise needs the weak
 * reference attachView creates.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.ForgetPasswordBean;
import com.example.ipad.di.constant.IForgetPasswordContract;
import com.example.ipad.di.model.ForgetPasswordModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for password reset; it passes phone, code and password to the model in that order.
 */
public class ForgetPasswordPresenter implements IForgetPasswordContract.ForgetPasswordPresenter<IForgetPasswordContract.ForgetPasswordView> {
    private ForgetPasswordModel forgetPasswordModel;
    IForgetPasswordContract.ForgetPasswordView forgetPasswordView;
    private WeakReference<IForgetPasswordContract.ForgetPasswordView> weakReference;

    @Override
    public void attachView(IForgetPasswordContract.ForgetPasswordView iPhonePasswordChangeView) {
        this.forgetPasswordView = iPhonePasswordChangeView;
        forgetPasswordModel = new ForgetPasswordModel();
        weakReference = new WeakReference<>(iPhonePasswordChangeView);
    }

    @Override
    public void detachView(IForgetPasswordContract.ForgetPasswordView iPhonePasswordChangeView) {
        weakReference.clear();
    }

    @Override
    public void requestData(String phone, String code, String password) {
        forgetPasswordModel.responseData(phone, code, password, new IForgetPasswordContract.ForgetPasswordModel.CallBack() {
            @Override
            public void onCallBack(ForgetPasswordBean iPhonePasswordChangeBean) {
                // The callback reads the forgetPasswordView field set in attachView, not the weak
                // reference.
                forgetPasswordView.showData(iPhonePasswordChangeBean);
            }
        });
    }
}
