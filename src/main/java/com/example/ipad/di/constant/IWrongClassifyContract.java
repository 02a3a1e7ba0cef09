/*
 * Declares the presenter, model and view that take a token, a String subId and an int sort. A
 * single WrongClassifyBean returns through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongClassifyBean;

/*
   错题归类
 */

public interface IWrongClassifyContract {
    /**
     * Presenter for wrong-question classes; subId is a String while sort is an int.
     */
    interface WrongClassifyPresenter<WrongClassifyView> {
        void attachView(IWrongClassifyContract.WrongClassifyView view);

        void detachView(IWrongClassifyContract.WrongClassifyView view);

        void requestData(String token, String subId, int sort);
    }

    interface WrongClassifyModel {

        /**
         * IWrongSortContract takes the same three parameters but returns a List of WrongSortBean,
         * so the two cannot replace each other.
         */
        void responseData(String token, String subId, int sort, CallBack callBack);

        interface CallBack {
            void onCallBack(WrongClassifyBean bean);
        }
    }

    interface WrongClassifyView {
        void showData(WrongClassifyBean bean);
    }
}
