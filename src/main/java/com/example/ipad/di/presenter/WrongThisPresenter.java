/*
 * Fetches the token-scoped list of WrongThisBean through WrongThisModel and shows it on the
 * attached view. attachView creates the model, so it must come before requestData, which passes
 * only the token on.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.WrongThisBean;
import com.example.ipad.di.constant.IWrongThisContract;
import com.example.ipad.di.model.WrongThisModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class WrongThisPresenter implements IWrongThisContract.WrongThisPresenter<IWrongThisContract.WrongThisView>{
    IWrongThisContract.WrongThisView wrongThisView;
    private WeakReference<IWrongThisContract.WrongThisView> wrongThisViewWeakReference;
    private WrongThisModel wrongThisModel;

    @Override
    public void attachView(IWrongThisContract.WrongThisView view) {
        this.wrongThisView = view;
        wrongThisViewWeakReference = new WeakReference<>(view);
        // A fresh model is built on each attach; no earlier instance is reused.
        wrongThisModel=new WrongThisModel();
    }

    @Override
    public void detachView(IWrongThisContract.WrongThisView view) {
        // The callback uses wrongThisView, so it is cleared with the weak reference.
        wrongThisViewWeakReference.clear();
        this.wrongThisView = null;
    }

    @Override
    public void requestData(String token) {
        // The token is passed through without checks, and the reply arrives through the anonymous
        // CallBack.
        wrongThisModel.responseData(token, new IWrongThisContract.WrongThisModel.CallBack() {
            @Override
            public void onCallBack(List<WrongThisBean> mData) {
                // With this check, a reply that arrives after detachView finds no view and is
                // dropped instead of being shown.
                if (wrongThisView != null) wrongThisView.showData(mData);
            }
        });
    }
}
