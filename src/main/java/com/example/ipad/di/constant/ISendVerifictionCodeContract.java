/*
 * Declares the presenter, model and view for sending a verification code. requestData and
 * responseData take a phone and a type, and a SendVerifictionCodeBean returns through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.SendVerifictionCodeBean;

/*
    发送验证码 接口
 */

public interface ISendVerifictionCodeContract {
    interface SendVerifictionCodePresenter<SendVerifictionCodeView> {
        void attachView(ISendVerifictionCodeContract.SendVerifictionCodeView view);

        void detachView(ISendVerifictionCodeContract.SendVerifictionCodeView view);

        /**
         * type is a String here, while IVXContract uses an int type, so the two do not take the
         * same values.
         */
        void requestData(String phone, String type);
    }

    interface SendVerifictionCodeModel {

        void responseData(String phone, String type, CallBack callBack);

        interface CallBack {
            void onCallBack(SendVerifictionCodeBean bean);
        }
    }

    interface SendVerifictionCodeView {
        void showData(SendVerifictionCodeBean bean);
    }
}
