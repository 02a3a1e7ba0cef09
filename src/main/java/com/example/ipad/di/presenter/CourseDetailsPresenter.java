/*
 * Connects a course details view to CourseDetailsModel, loading one course's details and
 * forwarding vod log calls. attachView creates the model and must run before requestData or
 * vodLog. detachView nulls the view, and the callback's null check then drops any reply that
 * arrives later.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.di.model.CourseDetailsModel;

import java.lang.ref.WeakReference;

public class CourseDetailsPresenter implements ICourseDetailsContract.CourseDetailsPresenter<ICourseDetailsContract.CourseDetailsView> {

    private CourseDetailsModel courseCatalogueModel;
    ICourseDetailsContract.CourseDetailsView courseDetailsView;
    private WeakReference<ICourseDetailsContract.CourseDetailsView> courseCatalogueViewWeakReference;

    @Override
    public void attachView(ICourseDetailsContract.CourseDetailsView courseDetailsView) {
        this.courseDetailsView = courseDetailsView;
        courseCatalogueViewWeakReference = new WeakReference<>(courseDetailsView);
        courseCatalogueModel = new CourseDetailsModel();
    }

    @Override
    public void detachView(ICourseDetailsContract.CourseDetailsView courseDetailsView) {
        courseCatalogueViewWeakReference.clear();
        this.courseDetailsView = null;
    }

    @Override
    public void requestData(int courseId, String token, boolean isRefresh) {
        // isRefresh is kept in the closure and handed back with the bean; it is not sent to the
        // server.
        courseCatalogueModel.responseData(courseId, token, new ICourseDetailsContract.CourseDetailsModel.CallBack() {
            @Override
            public void onCallBack(CourseDetailsBean courseDetailsBean) {
                if (courseDetailsView != null) courseDetailsView.showData(courseDetailsBean, isRefresh);
            }
        });
    }

    /**
     * Passes the call straight to the model, which does not read the reply, so nothing reaches the
     * view.
     */
    public void vodLog(String token, String dirid, String islive) {
        courseCatalogueModel.vodLog(token, dirid, islive);
    }
}
