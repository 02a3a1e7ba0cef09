/*
 * Sends token, title and qid to WrongReasonModel and hands the returned list of
 * WrongThisReasonBean to the view's showData. attachView must come before requestData, since it
 * creates the model that requestData calls.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.WrongThisReasonBean;
import com.example.ipad.di.constant.IWrongReasonContract;
import com.example.ipad.di.model.WrongReasonModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter for wrong-question reasons: it requests by token, title and qid and shows the returned
 * list.
 */
public class WrongReasonPresenter implements IWrongReasonContract.WrongReasonPresenter<IWrongReasonContract.WrongReasonView>{
    IWrongReasonContract.WrongReasonView wrongReasonView;
    private WeakReference<IWrongReasonContract.WrongReasonView> wrongReasonViewWeakReference;
    private WrongReasonModel wrongReasonModel;

    @Override
    public void attachView(IWrongReasonContract.WrongReasonView view) {
        this.wrongReasonView = view;
        wrongReasonViewWeakReference = new WeakReference<>(view);
        // A new model is created on every attach, so reattaching replaces the previous instance.
        wrongReasonModel = new WrongReasonModel();
    }

    @Override
    public void detachView(IWrongReasonContract.WrongReasonView view) {
        // The callback below reads wrongReasonView, so it is cleared too to stop delivery.
        wrongReasonViewWeakReference.clear();
        this.wrongReasonView = null;
    }

    @Override
    public void requestData(String token, String title, String qid) {
        // The arguments go to the model unchanged; this presenter does no checking of title or
        // qid.
        wrongReasonModel.responseData(token, title, qid, new IWrongReasonContract.WrongReasonModel.CallBack() {
            @Override
            public void onCallBack(List<WrongThisReasonBean> mData) {
                // The field is read when the reply arrives, so a detach between request and reply
                // leaves it null and the list is discarded.
                if (wrongReasonView != null) wrongReasonView.showData(mData);
            }
        });
    }
}
