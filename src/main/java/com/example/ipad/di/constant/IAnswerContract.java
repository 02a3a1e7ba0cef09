/*
 * Declares the view-answer exchange: a presenter that is attached to and detached from a view, a
 * model that replies through CallBack, and a view that shows an AnswerBean.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.AnswerBean;

/*
    查看答案 接口
 */

public interface IAnswerContract {
    interface AnswerPresenter<AnswerView> {
        void attachView(IAnswerContract.AnswerView view);

        void detachView(IAnswerContract.AnswerView view);

        /**
         * Takes the same five values in the same order as AnswerModel.responseData. istrue is an
         * int, not a boolean.
         */
        void requestData(int courseid, int uid, String myanswer, String standardanswer, int istrue);
    }

    interface AnswerModel {

        void responseData(int courseid, int uid, String myanswer, String standardanswer, int istrue, CallBack callBack);

        interface CallBack {
            void onCallBack(AnswerBean bean);
        }
    }

    interface AnswerView {
        void showData(AnswerBean bean);
    }
}
