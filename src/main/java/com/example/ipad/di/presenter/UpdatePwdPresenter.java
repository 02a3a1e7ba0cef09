/*
 * Submits the old and new passwords with a token through UpdatePwdModel and shows the resulting
 * UpdatePwdBean in the attached view. attachView stores the view, keeps a weak reference and
 * creates the model, so it must run before requestData. After detachView, the null check drops any
 * reply.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdatePwdBean;
import com.example.ipad.di.constant.IUpdatePwdContract;
import com.example.ipad.di.model.UpdatePwdModel;

import java.lang.ref.WeakReference;

public class UpdatePwdPresenter implements IUpdatePwdContract.UpdatePwdPresenter<IUpdatePwdContract.UpdatePwdView> {

    private UpdatePwdModel updatePwdModel;
    IUpdatePwdContract.UpdatePwdView updatePwdView;
    private WeakReference<IUpdatePwdContract.UpdatePwdView> updatePwdViewWeakReference;

    @Override
    public void attachView(IUpdatePwdContract.UpdatePwdView updatePwdView) {
        this.updatePwdView = updatePwdView;
        updatePwdViewWeakReference = new WeakReference<IUpdatePwdContract.UpdatePwdView>(updatePwdView);
        // A fresh model on each attach replaces any earlier one.
        updatePwdModel = new UpdatePwdModel();
    }

    @Override
    public void detachView(IUpdatePwdContract.UpdatePwdView updatePwdView) {
        // The strong field is cleared too, so a late callback no longer reaches the view.
        updatePwdViewWeakReference.clear();
        this.updatePwdView = null;
    }

    @Override
    public void requestData(String oldpassword, String newpassword, String token) {
        updatePwdModel.responseData(oldpassword, newpassword, token, new IUpdatePwdContract.UpdatePwdModel.CallBack() {
            @Override
            public void onCallBack(UpdatePwdBean bean) {
                // The field is read when the model replies, so the check reflects a detach made
                // after the request was sent.
                if (updatePwdView != null) updatePwdView.showData(bean);
            }
        });
    }
}
