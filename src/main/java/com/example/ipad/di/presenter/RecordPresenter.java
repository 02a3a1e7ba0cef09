/*
 * Stores the view and creates the RecordModel in attachView, so attachView must come before
 * requestData or the model call meets a null field. requestData passes the three ids through
 * unchanged and sends the RecordBean from the model's callback to the view.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.RecordBean;
import com.example.ipad.di.constant.IRecordContract;
import com.example.ipad.di.model.RecordModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for class-room log records. It forwards courseid, uid and actionid to RecordModel.
 */
public class RecordPresenter implements IRecordContract.RecordPresenter<IRecordContract.RecordView> {

    private RecordModel recordModel;
    IRecordContract.RecordView recordView;
    private WeakReference<IRecordContract.RecordView> recordViewWeakReference;

    @Override
    public void attachView(IRecordContract.RecordView recordView) {
        this.recordView = recordView;
        recordViewWeakReference = new WeakReference<IRecordContract.RecordView>(recordView);
        recordModel = new RecordModel();
    }

    @Override
    public void detachView(IRecordContract.RecordView recordView) {
        recordViewWeakReference.clear();
    }

    @Override
    public void requestData(int courseid, int uid, int actionid) {
        recordModel.responseData(courseid, uid, actionid, new IRecordContract.RecordModel.CallBack() {
            @Override
            public void onCallBack(RecordBean bean) {
                // The callback reads the field when it fires, not when the request is made, so the
                // bean goes to whichever view the field holds at that moment.
                recordView.showData(bean);
            }
        });
    }
}
