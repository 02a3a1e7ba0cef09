package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateUserHeadWrongBean;

import java.io.File;

/*
    终审审核不通过的图片 提交
 */

public interface IUploadHeadWrongContract {
    /**
     * Presenter for resubmitting an image that failed final review, with the question id.
     */
    interface UploadHeadWrongPresenter<UploadHeadWrongView> {
        void attachView(IUploadHeadWrongContract.UploadHeadWrongView view);

        void detachView(IUploadHeadWrongContract.UploadHeadWrongView view);

        void requestData(File file, String token, String qid);
    }

    interface UploadHeadWrongModel {

        /**
         * The file, token and qid are passed through together, with the callback last.
         */
        void responseData(File file, String token, String qid, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateUserHeadWrongBean bean);
        }
    }

    interface UploadHeadWrongView {
        void showData(UpdateUserHeadWrongBean bean);
    }
}
