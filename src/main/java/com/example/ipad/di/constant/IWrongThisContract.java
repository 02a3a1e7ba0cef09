package com.example.ipad.di.constant;

import com.example.ipad.bean.WrongThisBean;

import java.util.List;

/*
    错题
 */

public interface IWrongThisContract {
    /**
     * Declares the presenter, model and view that need only a token. The model returns a List of
     * WrongThisBean through CallBack, which then goes to showData.
     */
    interface WrongThisPresenter<WrongThisView> {
        void attachView(IWrongThisContract.WrongThisView view);

        void detachView(IWrongThisContract.WrongThisView view);

        void requestData(String token);
    }

    interface WrongThisModel {

        /**
         * responseData takes the token and then the CallBack, with no paging or filter arguments.
         */
        void responseData(String token, CallBack callBack);

        interface CallBack {
            void onCallBack(List<WrongThisBean> bean);
        }
    }

    interface WrongThisView {
        void showData(List<WrongThisBean> bean);
    }
}
