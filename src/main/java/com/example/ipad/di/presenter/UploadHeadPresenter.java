/*
 * Uploads an image file with a token through UploadHeadModel and shows the resulting
 * UpdateUserHeadBean in the attached view. attachView stores the view, adds a weak reference and
 * creates the model, so it has to come before requestData. detachView clears both references.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateUserHeadBean;
import com.example.ipad.di.constant.IUploadHeadContract;
import com.example.ipad.di.model.UploadHeadModel;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadHeadPresenter implements IUploadHeadContract.UploadHeadPresenter<IUploadHeadContract.UploadHeadView> {

    IUploadHeadContract.UploadHeadView uploadHeadView;
    private UploadHeadModel uploadHeadModel;
    private WeakReference<IUploadHeadContract.UploadHeadView> uploadHeadViewWeakReference;

    @Override
    public void attachView(IUploadHeadContract.UploadHeadView uploadHeadView) {
        this.uploadHeadView = uploadHeadView;
        uploadHeadViewWeakReference = new WeakReference<IUploadHeadContract.UploadHeadView>(uploadHeadView);
        // A new model is created on each attach.
        uploadHeadModel = new UploadHeadModel();
    }

    @Override
    public void detachView(IUploadHeadContract.UploadHeadView uploadHeadView) {
        // Both references are cleared, so the view is no longer reachable from here.
        uploadHeadViewWeakReference.clear();
        this.uploadHeadView = null;
    }

    @Override
    public void requestData(File file, String token) {
        uploadHeadModel.responseData(file, token, new IUploadHeadContract.UploadHeadModel.CallBack() {
            @Override
            public void onCallBack(UpdateUserHeadBean bean) {
                // The field is read at reply time, so a detach between request and reply leaves
                // the result with no view to go to.
                if (uploadHeadView != null) uploadHeadView.showData(bean);
            }
        });
    }
}
