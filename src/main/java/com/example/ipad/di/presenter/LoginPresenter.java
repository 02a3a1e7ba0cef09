/*
 * Connects a login view to LoginModel. requestData sends the phone and password, and the LoginBean
 * result is shown on the view. attachView must come before requestData or detachView, since it
 * creates the model and the weak reference they rely on.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.LoginBean;
import com.example.ipad.di.constant.ILoginContract;
import com.example.ipad.di.model.LoginModel;

import java.lang.ref.WeakReference;

public class LoginPresenter implements ILoginContract.LoginPresenter<ILoginContract.LoginView> {

    private LoginModel loginModel;
    ILoginContract.LoginView loginView;
    private WeakReference<ILoginContract.LoginView> weakReference;

    @Override
    public void attachView(ILoginContract.LoginView loginView) {
        this.loginView = loginView;
        loginModel = new LoginModel();
        weakReference = new WeakReference<>(loginView);
    }

    @Override
    public void detachView(ILoginContract.LoginView loginView) {
        // loginView, which callbacks use, is cleared too, so a late reply reaches no destroyed screen.
        weakReference.clear();
        this.loginView = null;
    }

    @Override
    public void requestData(String phone, String password) {
        loginModel.responseData(phone, password, new ILoginContract.LoginModel.CallBack() {
            @Override
            public void onCallBack(LoginBean loginBean) {
                // The null check pairs with detachView: once loginView is null, the reply is
                // dropped.
                if (loginView != null) loginView.showData(loginBean);
            }
        });
    }
}
