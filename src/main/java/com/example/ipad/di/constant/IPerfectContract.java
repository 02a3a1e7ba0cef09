package com.example.ipad.di.constant;

import com.example.ipad.bean.PerfectBean;

/*
    完善信息 接口
 */

public interface IPerfectContract {
    /**
     * Presenter for completing the profile; gradeid is an int code and schoolname is a String.
     */
    interface PerfectPresenter<PerfectView> {
        void attachView(IPerfectContract.PerfectView view);

        void detachView(IPerfectContract.PerfectView view);

        void requestData(String token, String realname, int gradeid, String schoolname, String address);
    }

    interface PerfectModel {

        /**
         * All five profile values go to the model unchanged, with the callback last.
         */
        void responseData(String token, String realname, int gradeid, String schoolname, String address, CallBack callBack);

        interface CallBack {
            void onCallBack(PerfectBean bean);
        }
    }

    interface PerfectView {
        void showData(PerfectBean bean);
    }
}
