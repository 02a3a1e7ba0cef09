package com.example.ipad.di.presenter;

import com.example.ipad.bean.WrongClassifyBean;
import com.example.ipad.di.constant.IWrongClassifyContract;
import com.example.ipad.di.model.WrongClassifyModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for wrong-question classification: it passes token, subject and sort through to
 * the model.
 */
public class WrongClassifyPresenter implements IWrongClassifyContract.WrongClassifyPresenter<IWrongClassifyContract.WrongClassifyView>{
    IWrongClassifyContract.WrongClassifyView wrongClassifyView;
    private WeakReference<IWrongClassifyContract.WrongClassifyView> wrongClassifyViewWeakReference;
    private WrongClassifyModel wrongClassifyModel;

    @Override
    public void attachView(IWrongClassifyContract.WrongClassifyView view) {
        this.wrongClassifyView = view;
        wrongClassifyViewWeakReference = new WeakReference<>(view);
        // A new model is built on every attach, so re-attaching drops the old instance.
        wrongClassifyModel=new WrongClassifyModel();
    }

    @Override
    public void detachView(IWrongClassifyContract.WrongClassifyView view) {
        // The strong field used by the callback is cleared too, so a reply after detach reaches no
        // view.
        wrongClassifyViewWeakReference.clear();
        this.wrongClassifyView = null;
    }

    @Override
    public void requestData(String token, String subject_id, int sort) {
        // The bean from the model is shown as is, with no null check at this level.
        wrongClassifyModel.responseData(token, subject_id, sort, new IWrongClassifyContract.WrongClassifyModel.CallBack() {
            @Override
            public void onCallBack(WrongClassifyBean mData) {
                if (wrongClassifyView != null) wrongClassifyView.showData(mData);
            }
        });
    }
}
