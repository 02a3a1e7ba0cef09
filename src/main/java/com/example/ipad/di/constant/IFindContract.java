package com.example.ipad.di.constant;

import com.example.ipad.bean.FindBean;

/*
    找老师 接口
 */

public interface IFindContract {
    /**
     * Presenter for the teacher search; page and classid select one slice of the results.
     */
    interface FindPresenter<FindView> {
        void attachView(IFindContract.FindView view);

        void detachView(IFindContract.FindView view);

        /**
         * isFirst tells the view whether this is the first page shown or a later page to append.
         */
        void requestData(String token, final int page, final int classid, boolean isFirst);
    }

    interface FindModel {

        void responseData(String token, final int page, final int classid, CallBack callBack);

        interface CallBack {
            void onCallBack(FindBean bean);
        }
    }

    interface FindView {
        void showData(FindBean bean, boolean isFirst);
    }
}
