/*
 * Declares the presenter, model and view for online homework. requestData and responseData both
 * take a token and a groupid, and a HomeWorkBean returns through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.HomeWorkBean;

/*
    在线作业  接口
 */
public interface IOnlineHomeworkConstant {
    /**
     * Presenter for online homework, selecting one assignment by token and groupid.
     */
    interface OnlineHomeworkPresenter<OnlineHomeworkView> {
        void attachView(IOnlineHomeworkConstant.OnlineHomeworkView view);

        void detachView(IOnlineHomeworkConstant.OnlineHomeworkView view);

        void requestData(String token, int groupid);
    }

    interface OnlineHomeworkModel {

        void responseData(String token, int groupid, CallBack callBack);

        interface CallBack {
            void onCallBack(HomeWorkBean bean);
        }
    }

    interface OnlineHomeworkView {
        /**
         * The parameter is named data, but it is the same HomeWorkBean that onCallBack delivers.
         */
        void showData(HomeWorkBean data);
    }
}
