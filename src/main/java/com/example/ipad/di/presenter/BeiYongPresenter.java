/*
 * Connects a BeiYong view to BeiYongModel. attachView stores the view and creates the model, and
 * requestData sends a pid and a name, then shows the resulting BeiYongBean on the view. attachView
 * has to come first, since requestData uses the model and detachView uses the weak reference it
 * creates.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.BeiYongBean;
import com.example.ipad.di.constant.IBeiYongContract;
import com.example.ipad.di.model.BeiYongModel;

import java.lang.ref.WeakReference;

public class BeiYongPresenter implements IBeiYongContract.BeiYongPresenter<IBeiYongContract.BeiYongView> {
    IBeiYongContract.BeiYongView beiYongView;
    private BeiYongModel beiYongModel;
    private WeakReference<IBeiYongContract.BeiYongView> beiYongViewWeakReference;

    @Override
    public void attachView(IBeiYongContract.BeiYongView beiYongView) {
        this.beiYongView = beiYongView;
        beiYongViewWeakReference = new WeakReference<>(beiYongView);
        beiYongModel = new BeiYongModel();
    }

    @Override
    public void detachView(IBeiYongContract.BeiYongView beiYongView) {
        beiYongViewWeakReference.clear();
    }

    @Override
    public void requestData(int pid, String name) {
        beiYongModel.responseData(pid, name, new IBeiYongContract.BeiYongModel.CallBack() {
            @Override
            public void onCallBack(BeiYongBean beiYongBean) {
                // The callback reads the beiYongView field directly, not the weak reference.
                beiYongView.showData(beiYongBean);
            }
        });
    }
}
