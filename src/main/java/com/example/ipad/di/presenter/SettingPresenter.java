/*
 * Fetches user info for a uid and token through SettingModel and shows the resulting
 * SettingUserInfoBean in the attached view. attachView stores the view, wraps it in a weak
 * reference and creates the model, so it must come before requestData. detachView empties both
 * references.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.SettingUserInfoBean;
import com.example.ipad.di.constant.ISettingContract;
import com.example.ipad.di.model.SettingModel;

import java.lang.ref.WeakReference;

/**
 * The type parameter ties attachView and detachView to ISettingContract.SettingView.
 */
public class SettingPresenter implements ISettingContract.SettingPresenter<ISettingContract.SettingView> {

    private SettingModel settingModel;
    ISettingContract.SettingView settingView;
    private WeakReference<ISettingContract.SettingView> settingViewWeakReference;

    @Override
    public void attachView(ISettingContract.SettingView settingView) {
        this.settingView = settingView;
        settingViewWeakReference = new WeakReference<ISettingContract.SettingView>(settingView);
        // Each attach builds a new model, replacing the one from any earlier attach.
        settingModel = new SettingModel();
    }

    @Override
    public void detachView(ISettingContract.SettingView settingView) {
        // The strong field is cleared too, so callbacks stop reaching the view.
        settingViewWeakReference.clear();
        this.settingView = null;
    }

    @Override
    public void requestData(int uid, String token) {
        settingModel.responseData(uid, token, new ISettingContract.SettingModel.CallBack() {
            @Override
            public void onCallBack(SettingUserInfoBean bean) {
                // The bean is delivered unchecked to the view, unless it was detached.
                if (settingView != null) settingView.showData(bean);
            }
        });
    }
}
