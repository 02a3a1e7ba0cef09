/*
 * Connects a Morality view to MoralityModel. requestData sends a token, page and classid, and the
 * MoralityBean is shown together with the caller's isRefresh flag. attachView creates the model
 * and the weak reference, and must run before requestData or detachView.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.MoralityBean;
import com.example.ipad.di.constant.IMoralityContract;
import com.example.ipad.di.model.MoralityModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for Morality lists, paged by page and classid.
 */
public class MoralityPresenter implements IMoralityContract.MoralityPresenter<IMoralityContract.MoralityView> {

    IMoralityContract.MoralityView moralityView;
    private MoralityModel moralityModel;
    private WeakReference<IMoralityContract.MoralityView> moralityViewWeakReference;

    @Override
    public void attachView(IMoralityContract.MoralityView moralityView) {
        this.moralityView = moralityView;
        moralityViewWeakReference = new WeakReference<>(moralityView);
        moralityModel = new MoralityModel();
    }

    @Override
    public void detachView(IMoralityContract.MoralityView moralityView) {
        // Clears the weak reference and moralityView, so a late reply reaches no destroyed screen.
        moralityViewWeakReference.clear();
        this.moralityView = null;
    }

    @Override
    public void requestData(String token, int page, int classid, boolean isRefresh) {
        moralityModel.responseData(token, page, classid, new IMoralityContract.MoralityModel.CallBack() {
            @Override
            public void onCallBack(MoralityBean moralityBean) {
                // isRefresh is captured from requestData, so each reply is paired with the flag of
                // the request that produced it. The null check drops replies once detachView has
                // run.
                if (moralityView != null) moralityView.showData(moralityBean, isRefresh);
            }
        });
    }
}
