/*
 * Passes an image file, token and qid to UploadHeadWrongModel and shows the
 * UpdateUserHeadWrongBean it returns on the attached view. attachView must run before requestData,
 * because it stores the view and builds the model that requestData calls.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateUserHeadWrongBean;
import com.example.ipad.di.constant.IUploadHeadWrongContract;
import com.example.ipad.di.model.UploadHeadWrongModel;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadHeadWrongPresenter implements IUploadHeadWrongContract.UploadHeadWrongPresenter<IUploadHeadWrongContract.UploadHeadWrongView>{
    IUploadHeadWrongContract.UploadHeadWrongView uploadHeadWrongView;
    private WeakReference<IUploadHeadWrongContract.UploadHeadWrongView> uploadHeadWrongViewWeakReference;
    private UploadHeadWrongModel uploadHeadWrongModel;

    @Override
    public void attachView(IUploadHeadWrongContract.UploadHeadWrongView view) {
        this.uploadHeadWrongView = view;
        uploadHeadWrongViewWeakReference = new WeakReference<>(view);
        // Each attach builds a fresh model, so requestData before any attachView would find this
        // field null.
        uploadHeadWrongModel=new UploadHeadWrongModel();
    }

    @Override
    public void detachView(IUploadHeadWrongContract.UploadHeadWrongView view) {
        uploadHeadWrongViewWeakReference.clear();
    }

    @Override
    public void requestData(File file, String token, String qid) {
        // The anonymous callback reads the uploadHeadWrongView field when it fires, not a copy
        // taken when the request was made.
        uploadHeadWrongModel.responseData(file, token, qid, new IUploadHeadWrongContract.UploadHeadWrongModel.CallBack() {
            @Override
            public void onCallBack(UpdateUserHeadWrongBean mData) {
                uploadHeadWrongView.showData(mData);
            }
        });
    }
}
