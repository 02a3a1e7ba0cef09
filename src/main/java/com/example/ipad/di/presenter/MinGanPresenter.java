/*
 * Connects a MinGan view to MinGanModel. requestData asks for the MinGan data and shows it on the
 * view; the model observes the result on the Android main thread. detachView nulls the view field
 * and the callback checks it for null, so a reply after detach is dropped.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.MinGanBean;
import com.example.ipad.di.constant.IMinGanContract;
import com.example.ipad.di.model.MinGanModel;

import java.lang.ref.WeakReference;

public class MinGanPresenter implements IMinGanContract.MinGanPresenter<IMinGanContract.MinGanView> {

    private MinGanModel minGanModel;
    IMinGanContract.MinGanView minGanView;
    private WeakReference<IMinGanContract.MinGanView> minGanViewWeakReference;

    @Override
    public void attachView(IMinGanContract.MinGanView minGanView) {
        this.minGanView = minGanView;
        minGanViewWeakReference = new WeakReference<>(minGanView);
        minGanModel = new MinGanModel();
    }

    @Override
    public void detachView(IMinGanContract.MinGanView minGanView) {
        minGanViewWeakReference.clear();
        this.minGanView = null;
    }

    @Override
    public void requestData() {
        minGanModel.responseData(new IMinGanContract.MinGanModel.CallBack() {
            @Override
            public void onCallBack(MinGanBean minGanBean) {
                // The null check is what lets detachView stop a pending reply from reaching the
                // view.
                if (minGanView != null) minGanView.showData(minGanBean);
            }
        });
    }
}
