package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongThisDetailsBean;

/*
     错题详情
 */

public interface IWrongThisDetailsContract {
    /**
     * Presenter for paged wrong-question details, filtered by a question id and two point ids.
     */
    interface WrongThisDetailsPresenter<WrongThisDetailsView> {
        void attachView(IWrongThisDetailsContract.WrongThisDetailsView view);

        void detachView(IWrongThisDetailsContract.WrongThisDetailsView view);

        /**
         * page picks the page, and qid, list_pointid and pointid narrow the results
         * together.
         */
        void requestData(String token, String subId, int page, String qid, String list_pointid, String pointid);
    }

    interface WrongThisDetailsModel {

        /**
         * All six filter values go to the model unchanged, with the callback last.
         */
        void responseData(String token, String subId, int page, String qid, String list_pointid, String pointid, CallBack callBack);

        interface CallBack {
            void onCallBack(WrongThisDetailsBean bean);
        }
    }

    interface WrongThisDetailsView {
        void showData(WrongThisDetailsBean bean);
    }
}
