package com.example.ipad.di.presenter;

import com.example.ipad.bean.WorkDetailsBean;
import com.example.ipad.di.constant.IWorkDetailsConstant;
import com.example.ipad.di.model.WorkDetailsModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter for work details: it forwards token and paperid to the model and shows the returned
 * list.
 */
public class WorkDetailsPresenter implements IWorkDetailsConstant.WorkDetailsPresenter{
    private WeakReference<IWorkDetailsConstant.WorkDetailsView> viewWeakReference;
    private WorkDetailsModel workDetailsModel;
    IWorkDetailsConstant.WorkDetailsView workDetailsView;

    @Override
    public void attachView(IWorkDetailsConstant.WorkDetailsView view) {
        this.workDetailsView = view;
        // The model is built on each attach. requestData before the first attach has no model to
        // call.
        workDetailsModel=new WorkDetailsModel();
        viewWeakReference = new WeakReference<>(view);
    }

    @Override
    public void detachView(IWorkDetailsConstant.WorkDetailsView view) {
        // The strong field is cleared too, so a reply after detach reaches no view.
        viewWeakReference.clear();
        this.workDetailsView = null;
    }

    @Override
    public void requestData(String token, int paperid) {
        // paperid goes to the model untouched; no range check is done here.
        workDetailsModel.responseData(token, paperid, new IWorkDetailsConstant.WorkDetailsModel.CallBack() {
            @Override
            public void onCallBack(List<WorkDetailsBean> mData) {
                if (workDetailsView != null) workDetailsView.showData(mData);
            }
        });
    }
}
