/*
 * Declares a presenter, model and view that take no arguments. The model's CallBack delivers a
 * MinGanBean, which showData receives unchanged.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.MinGanBean;

/*
    敏感词 接口
 */

public interface IMinGanContract {
    interface MinGanPresenter<MinGanView> {
        void attachView(IMinGanContract.MinGanView view);

        void detachView(IMinGanContract.MinGanView view);

        void requestData();
    }

    interface MinGanModel {

        void responseData(CallBack callBack);

        interface CallBack {
            void onCallBack(MinGanBean bean);
        }
    }

    interface MinGanView {
        void showData(MinGanBean bean);
    }
}
