/*
 * Declares the presenter, model and view for a paged list selected by token, page and classid. The
 * list comes back as a MoralityBean.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.MoralityBean;

/*
    格言
 */

public interface IMoralityContract {
    interface MoralityPresenter<MoralityView> {
        void attachView(IMoralityContract.MoralityView view);

        void detachView(IMoralityContract.MoralityView view);

        /**
         * The final modifier on page and classid does not bind implementations, since Java does
         * not carry final on interface parameters over to implementing methods.
         */
        void requestData(String token, final int page, final int classid, boolean isFirst);
    }

    interface MoralityModel {

        /**
         * The model gets token, page and classid, while isFirst stays with the presenter.
         */
        void responseData(String token, final int page, final int classid, CallBack callBack);

        interface CallBack {
            void onCallBack(MoralityBean bean);
        }
    }

    interface MoralityView {
        /**
         * isFirst comes from the presenter, because the callback delivers only the bean.
         */
        void showData(MoralityBean bean, boolean isFirst);
    }
}
