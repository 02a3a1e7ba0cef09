/*
 * Declares a presenter, model and view that take no arguments. The model's CallBack delivers an
 * UpdateVerCodeBean, which is then passed to showData.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.UpdateVerCodeBean;

/*
    平板更新 接口
 */

public interface IUpdateVerContract {
    interface UpdateVerPresenter<UpdateVerView> {
        void attachView(IUpdateVerContract.UpdateVerView view);

        void detachView(IUpdateVerContract.UpdateVerView view);

        void requestData();
    }

    interface UpdateVerModel {

        void responseData(CallBack callBack);

        interface CallBack {
            void onCallBack(UpdateVerCodeBean bean);
        }
    }

    interface UpdateVerView {
        void showData(UpdateVerCodeBean bean);
    }
}
