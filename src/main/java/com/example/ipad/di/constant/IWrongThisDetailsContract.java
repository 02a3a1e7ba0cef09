package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongThisDetailsBean;

/*
     错题详情
 */

public interface IWrongThisDetailsContract {
    /**
     * Presenter for paged wrong-question details, filtered by two category ids and a search text.
     */
    interface WrongThisDetailsPresenter<WrongThisDetailsView> {
        void attachView(IWrongThisDetailsContract.WrongThisDetailsView view);

        void detachView(IWrongThisDetailsContract.WrongThisDetailsView view);

        /**
         * pageNum picks the page, and cidFirst, cidSecond and searchContent narrow the results
         * together.
         */
        void requestData(String token, String subId, int pageNum, String cidFirst, String cidSecond, String searchContent);
    }

    interface WrongThisDetailsModel {

        /**
         * All six filter values go to the model unchanged, with the callback last.
         */
        void responseData(String token, String subId, int pageNum, String cidFirst, String cidSecond, String searchContent, CallBack callBack);

        interface CallBack {
            void onCallBack(WrongThisDetailsBean bean);
        }
    }

    interface WrongThisDetailsView {
        void showData(WrongThisDetailsBean bean);
    }
}
