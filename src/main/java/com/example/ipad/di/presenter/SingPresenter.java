/*
 * Passes courseid and uid to SingModel and shows the SingBean it returns in the view. attachView
 * stores the view and creates the model, so it must come before requestData.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.SingBean;
import com.example.ipad.di.constant.ISingContract;
import com.example.ipad.di.model.SingModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for the roll-call record. It forwards courseid and uid to SingModel.
 */
public class SingPresenter implements ISingContract.SingPresenter<ISingContract.SingView> {

    private SingModel singModel;
    ISingContract.SingView singView;
    private WeakReference<ISingContract.SingView> singViewWeakReference;

    @Override
    public void attachView(ISingContract.SingView singView) {
        this.singView = singView;
        singViewWeakReference = new WeakReference<ISingContract.SingView>(singView);
        singModel = new SingModel();
    }

    @Override
    public void detachView(ISingContract.SingView singView) {
        singViewWeakReference.clear();
    }

    @Override
    public void requestData(int courseid, int uid) {
        singModel.responseData(courseid, uid, new ISingContract.SingModel.CallBack() {
            @Override
            public void onCallBack(SingBean bean) {
                // The field is read when the callback fires, so the bean goes to the view the
                // field holds at that moment.
                singView.showData(bean);
            }
        });
    }
}
