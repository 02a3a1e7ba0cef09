/*
 * Declares the presenter, model and view for login. A phone and a password go to the model, and a
 * LoginBean comes back through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.LoginBean;

/*
    登录 接口
 */

public interface ILoginContract {
    interface LoginPresenter<LoginView> {
        void attachView(ILoginContract.LoginView view);

        void detachView(ILoginContract.LoginView view);

        /**
         * responseData takes the phone and password in the same order, followed by the CallBack.
         */
        void requestData(String phone, String password);
    }

    interface LoginModel {

        void responseData(String phone, String password, CallBack callBack);

        interface CallBack {
            void onCallBack(LoginBean bean);
        }
    }

    interface LoginView {
        void showData(LoginBean bean);
    }
}
