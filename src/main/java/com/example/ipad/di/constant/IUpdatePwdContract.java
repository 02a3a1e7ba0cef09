package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdatePwdBean;

/*
    修改密码 接口
 */

public interface IUpdatePwdContract {
    /**
     * Password change presenter; the new password is passed twice, as newPwd and newPwdFirm.
     */
    interface UpdatePwdPresenter<UpdatePwdView> {
        void attachView(IUpdatePwdContract.UpdatePwdView view);

        void detachView(IUpdatePwdContract.UpdatePwdView view);

        void requestData(String oldPwd, String newPwd, String newPwdFirm);
    }

    interface UpdatePwdModel {

        /**
         * No check that the two new passwords match happens in this interface.
         */
        void responseData(String oldPwd, String newPwd, String newPwdFirm, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdatePwdBean bean);
        }
    }

    interface UpdatePwdView {
        void showData(UpdatePwdBean bean);
    }
}
