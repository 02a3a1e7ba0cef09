/*
 * Declares the presenter, model and view that send a phone and an int type. The model answers with
 * a VX bean through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.VX;

/*
    获取微信口令 接口
 */

public interface IVXContract {
    interface IVXPresenter<IVXView> {
        void attachView(IVXContract.IVXView view);

        void detachView(IVXContract.IVXView view);

        /**
         * type is an int here, while the verification-code contract uses a String type.
         */
        void requestData(String phone, int type);
    }

    interface IVXModel {

        void responseData(String phone, int type, CallBack callBack);

        interface CallBack {
            void onCallBack(VX bean);
        }
    }

    interface IVXView {
        void showData(VX bean);
    }
}
