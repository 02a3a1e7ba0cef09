package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdatePwdBean;

/*
    修改密码 接口
 */

public interface IUpdatePwdContract {
    /**
     * Password change presenter; the old and new password are passed with the token.
     */
    interface UpdatePwdPresenter<UpdatePwdView> {
        void attachView(IUpdatePwdContract.UpdatePwdView view);

        void detachView(IUpdatePwdContract.UpdatePwdView view);

        void requestData(String oldPwd, String newPwd, String token);
    }

    interface UpdatePwdModel {

        /**
         * No check of the passwords happens in this interface.
         */
        void responseData(String oldPwd, String newPwd, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdatePwdBean bean);
        }
    }

    interface UpdatePwdView {
        void showData(UpdatePwdBean bean);
    }
}
