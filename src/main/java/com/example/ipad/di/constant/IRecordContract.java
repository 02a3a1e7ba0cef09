package com.example.ipad.di.constant;

import com.example.ipad.bean.RecordBean;

public interface IRecordContract {
    /**
     * Presenter for the class-room log of one user; courseid and actionid say where and what.
     */
    interface RecordPresenter<RecordView> {
        void attachView(IRecordContract.RecordView view);

        void detachView(IRecordContract.RecordView view);

        void requestData(int courseid, int uid, int actionid);
    }

    interface RecordModel {

        /**
         * The RecordBean result is delivered through the callback.
         */
        void responseData(int courseid, int uid, int actionid, CallBack callBack);

        interface CallBack {
            void onCallBack(RecordBean bean);
        }
    }

    interface RecordView {
        void showData(RecordBean bean);
    }
}
