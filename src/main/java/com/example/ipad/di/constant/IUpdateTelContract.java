package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateTelBean;

/*
    修改手机号 接口
 */

public interface IUpdateTelContract {
    /**
     * Presenter for changing the phone number, requiring a code, the password and the token.
     */
    interface UpdateTelPresenter<UpdateTelView> {
        void attachView(IUpdateTelContract.UpdateTelView view);

        void detachView(IUpdateTelContract.UpdateTelView view);

        void requestData(String phone, String code, String password, String token);
    }

    interface UpdateTelModel {

        /**
         * The UpdateTelBean result arrives through the callback.
         */
        void responseData(String phone, String code, String password, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateTelBean bean);
        }
    }

    interface UpdateTelView {
        void showData(UpdateTelBean bean);
    }
}
