/*
 * Declares the presenter, model and view that take a token, a title and a qid. The model answers
 * with a List of WrongThisReasonBean.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongThisReasonBean;

import java.util.List;

/*
    错题 此原因题目列表
 */

public interface IWrongReasonContract {
    /**
     * Presenter for the questions filed under one wrong-answer reason, chosen by qid.
     */
    interface WrongReasonPresenter<WrongReasonView> {
        void attachView(IWrongReasonContract.WrongReasonView view);

        void detachView(IWrongReasonContract.WrongReasonView view);

        /**
         * responseData also takes title, so title is part of the request and not only used for
         * display.
         */
        void requestData(String token, String title, String qid);
    }

    interface WrongReasonModel {

        void responseData(String token, String title, String qid, CallBack callBack);

        interface CallBack {
            void onCallBack(List<WrongThisReasonBean> bean);
        }
    }

    interface WrongReasonView {
        void showData(List<WrongThisReasonBean> bean);
    }
}
