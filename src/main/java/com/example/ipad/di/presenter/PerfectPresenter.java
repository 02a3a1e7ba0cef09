/*
 * Holds the view both strongly and weakly from attachView until detachView. attachView must run
 * first because it creates the PerfectModel that requestData calls. requestData gives the model a
 * callback that forwards the PerfectBean, and detachView nulls the strong field, so a later
 * callback is dropped.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.PerfectBean;
import com.example.ipad.di.constant.IPerfectContract;
import com.example.ipad.di.model.PerfectModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for completing a profile: token, realname, gradeid, schoolname and address. It relays the
 * model's result to the attached view.
 */
public class PerfectPresenter implements IPerfectContract.PerfectPresenter {

    IPerfectContract.PerfectView perfectView;
    private PerfectModel perfectModel;
    private WeakReference<IPerfectContract.PerfectView> weakReference;

    /**
     * Each attach creates a new PerfectModel, replacing any model from an earlier attach.
     */
    @Override
    public void attachView(IPerfectContract.PerfectView perfectView) {
        this.perfectView = perfectView;
        weakReference = new WeakReference<IPerfectContract.PerfectView>(perfectView);
        perfectModel = new PerfectModel();
    }

    @Override
    public void detachView(IPerfectContract.PerfectView perfectView) {
        weakReference.clear();
        this.perfectView = null;
    }

    @Override
    public void requestData(String token, String realname, int gradeid, String schoolname, String address) {
        perfectModel.responseData(token, realname, gradeid, schoolname, address, new IPerfectContract.PerfectModel.CallBack() {
            @Override
            public void onCallBack(PerfectBean bean) {
                // A detached view gets nothing.
                if (perfectView != null) perfectView.showData(bean);
            }
        });
    }
}
