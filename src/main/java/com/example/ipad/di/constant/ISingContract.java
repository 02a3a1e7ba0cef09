/*
 * Declares the presenter, model and view for one course and one user. Both requestData and
 * responseData take courseid and then uid, and a SingBean returns through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.SingBean;

/*
    点名  接口
 */

public interface ISingContract {
    /**
     * Roll-call presenter taking a courseid and a uid.
     */
    interface SingPresenter<SingView> {
        void attachView(ISingContract.SingView view);

        void detachView(ISingContract.SingView view);

        void requestData(int courseid, int uid);
    }

    interface SingModel {

        void responseData(int courseid, int uid, CallBack callBack);

        interface CallBack {
            void onCallBack(SingBean bean);
        }
    }

    interface SingView {
        /**
         * The parameter is named data, but it is the SingBean that onCallBack delivers.
         */
        void showData(SingBean data);
    }
}
