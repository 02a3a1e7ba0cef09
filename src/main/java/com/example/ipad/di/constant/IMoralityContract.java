package com.example.ipad.di.constant;

import com.example.ipad.bean.MoralityBean;

/*
    格言
 */

public interface IMoralityContract {
    /**
     * Motto presenter; attach and detach take MoralityView directly, not the type parameter.
     */
    interface MoralityPresenter<FindView> {
        void attachView(MoralityView view);

        void detachView(MoralityView view);

        void requestData(String keyword, final int page, final int rows, boolean isFirst);
    }

    interface MoralityModel {

        /**
         * The model gets keyword, page and rows, while isFirst stays with the presenter.
         */
        void responseData(String keyword, final int page, final int rows, CallBack callBack);

        interface CallBack {
            void onCallBack(MoralityBean bean);
        }
    }

    interface MoralityView {
        void showData(MoralityBean bean, boolean isFirst);
    }
}
