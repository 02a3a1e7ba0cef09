/*
 * Declares the presenter, model and view that send a portrait String with a token. The model
 * returns an UpdateUserHeadBean2 through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateUserHeadBean2;

/*
    更新头像 接口
 */

public interface IUpdateUserHeadContract {
    interface UpdateUserHeadPresenter<UpdateUserHeadView> {
        void attachView(IUpdateUserHeadContract.UpdateUserHeadView view);

        void detachView(IUpdateUserHeadContract.UpdateUserHeadView view);

        /**
         * Here portrait is a String. IUploadHeadContract takes a File instead and answers with
         * UpdateUserHeadBean rather than UpdateUserHeadBean2.
         */
        void requestData(String portrait, String token);
    }

    interface UpdateUserHeadModel {

        void responseData(String portrait, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateUserHeadBean2 bean);
        }
    }

    interface UpdateUserHeadView {
        void showData(UpdateUserHeadBean2 bean);
    }
}
