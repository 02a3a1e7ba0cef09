/*
 * Declares the presenter, model and view for registration. A phone, code and password go to the
 * model, and a RegisterBean returns through CallBack to showData.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.RegisterBean;

/*
    注册 接口
 */

public interface IRegisterContract {
    interface RegisterPresenter<RegisterView> {
        void attachView(IRegisterContract.RegisterView view);

        void detachView(IRegisterContract.RegisterView view);

        /**
         * The arguments match ForgetPasswordPresenter.requestData in order and type, but the
         * result type differs.
         */
        void requestData(String phone, String code, String password);
    }

    interface RegisterModel {

        void responseData(String phone, String code, String password, CallBack callBack);

        interface CallBack {
            void onCallBack(RegisterBean bean);
        }
    }

    interface RegisterView {
        void showData(RegisterBean bean);
    }
}
