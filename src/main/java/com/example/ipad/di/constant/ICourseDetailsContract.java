/*
 * Declares the presenter, model and view for course details. The model takes a course id and a
 * token, then replies with a CourseDetailsBean through CallBack.
 */
package com.example.ipad.di.constant;

import com.example.ipad.bean.CourseDetailsBean;

/*
    课程详情 接口
 */

public interface ICourseDetailsContract {
    interface CourseDetailsPresenter<CourseDetailsView> {
        void attachView(ICourseDetailsContract.CourseDetailsView view);

        void detachView(ICourseDetailsContract.CourseDetailsView view);

        /**
         * isFirst reaches the presenter only. Because responseData has no such parameter, the
         * presenter must hold on to it until the callback and then pass it to showData.
         */
        void requestData(int courseId, String token, boolean isFirst);
    }

    interface CourseDetailsModel {

        void responseData(int courseId, String token, CallBack callBack);

        interface CallBack {
            void onCallBack(CourseDetailsBean bean);
        }
    }

    interface CourseDetailsView {
        void showData(CourseDetailsBean bean, boolean isFirst);
    }
}
