/*
 * Declares the presenter, model and view for homework details. Unlike most of the other contracts,
 * the model returns a List of WorkDetailsBean through CallBack rather than a single bean.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.WorkDetailsBean;

import java.util.List;

/*
    作业详情
 */

public interface IWorkDetailsConstant {
    /**
     * Presenter for homework details, selected by paperid.
     */
    interface WorkDetailsPresenter<WorkDetailsView> {
        void attachView(IWorkDetailsConstant.WorkDetailsView view);

        void detachView(IWorkDetailsConstant.WorkDetailsView view);

        void requestData(String token, int paperid);
    }

    interface WorkDetailsModel {

        void responseData(String token, int paperid, CallBack callBack);

        interface CallBack {
            void onCallBack(List<WorkDetailsBean> list);
        }
    }

    interface WorkDetailsView {
        /**
         * The view receives the whole list in one call. This contract says nothing about how an
         * empty or null list is handled.
         */
        void showData(List<WorkDetailsBean> list);
    }
}
