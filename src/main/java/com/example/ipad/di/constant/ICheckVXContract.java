package com.example.ipad.di.constant;

import com.example.ipad.bean.CheckVx;

/*
    验证微信注册 接口
 */

public interface ICheckVXContract {
    interface ICheckVXPresenter<ICheckVXView> {
        void attachView(ICheckVXContract.ICheckVXView view);

        void detachView(ICheckVXContract.ICheckVXView view);

        /**
         * Both values are Strings. responseData takes them in the same order, followed by a
         * CallBack.
         */
        void requestData(String code, String openid);
    }

    interface ICheckVXModel {

        void responseData(String code, String openid, CallBack callBack);

        interface CallBack {
            void onCallBack(CheckVx bean);
        }
    }

    interface ICheckVXView {
        void showData(CheckVx bean);
    }
}
