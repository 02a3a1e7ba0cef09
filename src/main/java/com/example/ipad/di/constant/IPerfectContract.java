package com.example.ipad.di.constant;

import com.example.ipad.bean.PerfectBean;

/*
    完善信息 接口
 */

public interface IPerfectContract {
    /**
     * Presenter for completing the profile; sex is an int code and birthday is a String.
     */
    interface PerfectPresenter<PerfectView> {
        void attachView(IPerfectContract.PerfectView view);

        void detachView(IPerfectContract.PerfectView view);

        void requestData(String token, String name, int sex, String birthday, String address);
    }

    interface PerfectModel {

        /**
         * All five profile values go to the model unchanged, with the callback last.
         */
        void responseData(String token, String name, int sex, String birthday, String address, CallBack callBack);

        interface CallBack {
            void onCallBack(PerfectBean bean);
        }
    }

    interface PerfectView {
        void showData(PerfectBean bean);
    }
}
