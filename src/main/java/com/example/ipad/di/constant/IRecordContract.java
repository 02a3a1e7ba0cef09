package com.example.ipad.di.constant;

import com.example.ipad.bean.RecordBean;

public interface IRecordContract {
    /**
     * Presenter for paged records of one user; page and size choose the slice.
     */
    interface RecordPresenter<RecordView> {
        void attachView(IRecordContract.RecordView view);

        void detachView(IRecordContract.RecordView view);

        void requestData(int userId, int page, int size);
    }

    interface RecordModel {

        /**
         * The RecordBean result is delivered through the callback.
         */
        void responseData(int userId, int page, int size, CallBack callBack);

        interface CallBack {
            void onCallBack(RecordBean bean);
        }
    }

    interface RecordView {
        void showData(RecordBean bean);
    }
}
