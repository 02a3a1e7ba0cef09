/*
 * Declares the presenter, model and view that take a token, subId and sort. The model returns a
 * List of WrongSortBean through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongSortBean;

import java.util.List;

/*
    错题 此原因列表
 */

public interface IWrongSortContract {
    interface WrongSortPresenter<WrongSortView> {
        void attachView(IWrongSortContract.WrongSortView view);

        void detachView(IWrongSortContract.WrongSortView view);

        void requestData(String token, String subId, int sort);
    }

    interface WrongSortModel {

        void responseData(String token, String subId, int sort, CallBack callBack);

        interface CallBack {
            /**
             * The list is passed whole to the view's showData, which has the same List type.
             */
            void onCallBack(List<WrongSortBean> bean);
        }
    }

    interface WrongSortView {
        void showData(List<WrongSortBean> bean);
    }
}
