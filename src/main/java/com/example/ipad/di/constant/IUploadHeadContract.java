/*
 * Declares the presenter, model and view for uploading a head image. A File and a token go to the
 * model, and an UpdateUserHeadBean comes back through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateUserHeadBean;

import java.io.File;

/*
    设置 上传头像
 */

public interface IUploadHeadContract {
    interface UploadHeadPresenter<UploadHeadView> {
        void attachView(IUploadHeadContract.UploadHeadView view);

        void detachView(IUploadHeadContract.UploadHeadView view);

        /**
         * A java.io.File is passed in, so the image must already be on local storage when this is
         * called.
         */
        void requestData(File file, String token);
    }

    interface UploadHeadModel {

        void responseData(File file, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateUserHeadBean bean);
        }
    }

    interface UploadHeadView {
        void showData(UpdateUserHeadBean bean);
    }
}
