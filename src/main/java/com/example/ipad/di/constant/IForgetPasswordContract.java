/*
 * Declares the presenter, model and view for a password reset. The phone, code and password go in,
 * and a ForgetPasswordBean comes back through CallBack to showData.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.ForgetPasswordBean;

/*
    忘记密码 接口
 */

public interface IForgetPasswordContract {
    interface ForgetPasswordPresenter<ForgetPasswordView> {
        void attachView(IForgetPasswordContract.ForgetPasswordView view);

        void detachView(IForgetPasswordContract.ForgetPasswordView view);

        /**
         * All three values are Strings, and this contract sets no format rules for them.
         */
        void requestData(String phone, String code, String password);
    }

    interface ForgetPasswordModel {

        void responseData(String phone, String code, String password, CallBack callBack);

        interface CallBack {
            void onCallBack(ForgetPasswordBean bean);
        }
    }

    interface ForgetPasswordView {
        void showData(ForgetPasswordBean bean);
    }
}
