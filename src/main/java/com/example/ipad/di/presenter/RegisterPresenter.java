/*
 * Routes a registration request from the view to RegisterModel and sends the model's RegisterBean
 * back to the view. attachView creates the model and stores the view, so it must run before
 * requestData. After detachView, a late callback is ignored by the null check.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.RegisterBean;
import com.example.ipad.di.constant.IRegisterContract;
import com.example.ipad.di.model.RegisterModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for registration. It passes phone, verification code and password to RegisterModel.
 */
public class RegisterPresenter implements IRegisterContract.RegisterPresenter<IRegisterContract.RegisterPresenter> {

    private RegisterModel registerModel;
    IRegisterContract.RegisterView registerView;
    private WeakReference<IRegisterContract.RegisterView> weakReference;


    @Override
    public void attachView(IRegisterContract.RegisterView registerView) {
        this.registerView = registerView;
        // A new model is built on each attach, and requestData uses whichever one was created
        // last.
        registerModel = new RegisterModel();
        weakReference = new WeakReference<IRegisterContract.RegisterView>(registerView);
    }

    @Override
    public void detachView(IRegisterContract.RegisterView registerView) {
        // Detaching clears the weak reference and the strong registerView field that the callback
        // below calls.
        weakReference.clear();
        this.registerView = null;
    }

    @Override
    public void requestData(String phone, String code, String password) {
        registerModel.responseData(phone, code, password, new IRegisterContract.RegisterModel.CallBack() {
            @Override
            public void onCallBack(RegisterBean bean) {
                // The field is read when the model calls back, so a detach between request and
                // reply suppresses the result.
                if (registerView != null) registerView.showData(bean);
            }
        });
    }
}
