/*
 * Declares the presenter, model and view for the user-info screen. A user id and a token go in,
 * and a SettingUserInfoBean returns through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.SettingUserInfoBean;

/*
   个人信息 接口
 */

public interface ISettingContract {
    interface SettingPresenter<SettingView> {
        void attachView(ISettingContract.SettingView view);

        void detachView(ISettingContract.SettingView view);

        /**
         * userId comes before token here, and responseData keeps that order ahead of its CallBack.
         */
        void requestData(int userId, String token);
    }

    interface SettingModel {

        void responseData(int userId, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(SettingUserInfoBean bean);
        }
    }

    interface SettingView {
        void showData(SettingUserInfoBean bean);
    }
}
