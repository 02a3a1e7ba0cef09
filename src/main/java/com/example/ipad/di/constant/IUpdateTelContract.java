package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateTelBean;

/*
    修改手机号 接口
 */

public interface IUpdateTelContract {
    /**
     * Presenter for changing the phone number, requiring the old number, a code and the token.
     */
    interface UpdateTelPresenter<UpdateTelView> {
        void attachView(IUpdateTelContract.UpdateTelView view);

        void detachView(IUpdateTelContract.UpdateTelView view);

        void requestData(String mobile, String oldmobile, String smscode, String token);
    }

    interface UpdateTelModel {

        /**
         * The UpdateTelBean result arrives through the callback.
         */
        void responseData(String mobile, String oldmobile, String smscode, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateTelBean bean);
        }
    }

    interface UpdateTelView {
        void showData(UpdateTelBean bean);
    }
}
