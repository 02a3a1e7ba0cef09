/*
 * Declares the presenter, model and view for the home timetable, keyed by a token and an int type.
 * The result comes back as a HomeBean.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.HomeBean;

/*
    首页课表 接口
 */
public interface IHomeContract {
    interface HomePresenter<HomeView> {
        void attachView(IHomeContract.HomeView view);

        void detachView(IHomeContract.HomeView view);

        /**
         * Only the presenter receives isFirst. It has to pass isFirst on to showData itself,
         * because responseData never sees it.
         */
        void requestData(String token, int type, boolean isFirst);
    }

    interface HomeModel {

        void responseData(String token, int type, CallBack callBack);

        interface CallBack {
            void onCallBack(HomeBean bean);
        }
    }

    interface HomeView {
        void showData(HomeBean bean, boolean isFirst);
    }
}
