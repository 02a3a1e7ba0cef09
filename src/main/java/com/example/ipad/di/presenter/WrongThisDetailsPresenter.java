package com.example.ipad.di.presenter;

import com.example.ipad.bean.WrongThisDetailsBean;
import com.example.ipad.di.constant.IWrongThisDetailsContract;
import com.example.ipad.di.model.WrongThisDetailsModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for wrong-question details: paging, question id and point ids all go to the
 * model as given.
 */
public class WrongThisDetailsPresenter implements IWrongThisDetailsContract.WrongThisDetailsPresenter<IWrongThisDetailsContract.WrongThisDetailsView>{
    IWrongThisDetailsContract.WrongThisDetailsView wrongThisDetailsView;
    private WeakReference<IWrongThisDetailsContract.WrongThisDetailsView> wrongThisDetailsViewWeakReference;
    private WrongThisDetailsModel wrongThisDetailsModel;

    @Override
    public void attachView(IWrongThisDetailsContract.WrongThisDetailsView view) {
        this.wrongThisDetailsView = view;
        wrongThisDetailsViewWeakReference = new WeakReference<>(view);
        // A fresh model is made per attach; requestData depends on it.
        wrongThisDetailsModel = new WrongThisDetailsModel();
    }

    @Override
    public void detachView(IWrongThisDetailsContract.WrongThisDetailsView view) {
        // The plain wrongThisDetailsView field stays set, and the callback uses that field, not
        // this reference.
        wrongThisDetailsViewWeakReference.clear();
    }

    @Override
    public void requestData(String token, String subject_id, int page, String qid,
                            String list_pointid, String pointid) {
        // pointid and the other filters are not checked or trimmed here. The model gets them
        // exactly as passed.
        wrongThisDetailsModel.responseData(token, subject_id, page, qid, list_pointid, pointid, new IWrongThisDetailsContract.WrongThisDetailsModel.CallBack() {
            @Override
            public void onCallBack(WrongThisDetailsBean mData) {
                wrongThisDetailsView.showData(mData);
            }
        });
    }
}
