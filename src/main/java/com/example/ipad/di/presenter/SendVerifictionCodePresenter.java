/*
 * Sends the phone and type strings to SendVerifictionCodeModel and passes the bean the model
 * returns to the view held in sendVerifictionCodeView. attachView must run before requestData
 * because it both sets that field and creates the model.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.SendVerifictionCodeBean;
import com.example.ipad.di.constant.ISendVerifictionCodeContract;
import com.example.ipad.di.model.SendVerifictionCodeModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for sending a verification code to a phone number. It passes phone and type to the
 * model and forwards the returned bean to the view.
 */
public class SendVerifictionCodePresenter implements ISendVerifictionCodeContract.SendVerifictionCodePresenter<ISendVerifictionCodeContract.SendVerifictionCodeView> {

    /**
     * Null until the first attachView, which creates a fresh model each time it runs.
     */
    private SendVerifictionCodeModel sendVerifictionCodeModel;
    ISendVerifictionCodeContract.SendVerifictionCodeView sendVerifictionCodeView;

    private WeakReference<ISendVerifictionCodeContract.SendVerifictionCodeView> weakReference;


    @Override
    public void attachView(ISendVerifictionCodeContract.SendVerifictionCodeView sendVerifictionCodeView) {
        this.sendVerifictionCodeView = sendVerifictionCodeView;
        sendVerifictionCodeModel = new SendVerifictionCodeModel();
        weakReference = new WeakReference<ISendVerifictionCodeContract.SendVerifictionCodeView>(sendVerifictionCodeView);
    }

    @Override
    public void detachView(ISendVerifictionCodeContract.SendVerifictionCodeView sendVerifictionCodeView) {
        weakReference.clear();
    }

    @Override
    public void requestData(String phone, String type) {
        sendVerifictionCodeModel.responseData(phone, type, new ISendVerifictionCodeContract.SendVerifictionCodeModel.CallBack() {
            @Override
            public void onCallBack(SendVerifictionCodeBean bean) {
                // The view field is read at callback time, so the result goes to whatever view the
                // field holds when the model replies.
                sendVerifictionCodeView.showData(bean);
            }
        });
    }
}
