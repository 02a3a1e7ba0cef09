/*
 * Declares a homework presenter, model and view with no data in either direction. The only thing
 * passed from requestData to showData is the CallBack.
 */
package com.example.ipad.di.constant;

/*
    作业  接口
 */
public interface IHomeWorkConstant {
    interface HomeWorkPresenter<HomeWorkView> {
        void attachView(IHomeWorkConstant.HomeWorkView view);

        void detachView(IHomeWorkConstant.HomeWorkView view);

        void requestData();
    }

    interface HomeWorkModel {

        void responseData(CallBack callBack);

        interface CallBack {
            void onCallBack();
        }
    }

    interface HomeWorkView {
        void showData();
    }
}
