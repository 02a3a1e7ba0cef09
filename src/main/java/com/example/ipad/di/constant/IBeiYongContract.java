/*
 * Declares the presenter, model and view for BeiYongBean. requestData takes a pid and a name,
 * responseData takes both plus a CallBack, and the resulting bean goes to showData.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.BeiYongBean;

/*
    备用
 */

public interface IBeiYongContract {
    interface BeiYongPresenter<BeiYongView> {
        void attachView(IBeiYongContract.BeiYongView view);

        void detachView(IBeiYongContract.BeiYongView view);

        void requestData(int pid, String name);
    }

    interface BeiYongModel {

        void responseData(int pid, String name, CallBack callBack);

        interface CallBack {
            void onCallBack(BeiYongBean bean);
        }
    }

    interface BeiYongView {
        void showData(BeiYongBean bean);
    }
}
