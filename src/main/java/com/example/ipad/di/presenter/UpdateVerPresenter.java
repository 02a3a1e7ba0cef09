/*
 * Asks UpdateVerModel, with no request arguments, for version data and shows the UpdateVerCodeBean
 * it returns in the attached view. attachView creates the model and stores the view, so
 * requestData depends on it having run. detachView nulls the view field so a late reply is
 * skipped.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateVerCodeBean;
import com.example.ipad.di.constant.IUpdateVerContract;
import com.example.ipad.di.model.UpdateVerModel;

import java.lang.ref.WeakReference;

public class UpdateVerPresenter implements IUpdateVerContract.UpdateVerPresenter<IUpdateVerContract.UpdateVerView> {

    private UpdateVerModel updateVerModel;
    IUpdateVerContract.UpdateVerView updateVerView;
    private WeakReference<IUpdateVerContract.UpdateVerView> updateVerViewWeakReference;

    @Override
    public void attachView(IUpdateVerContract.UpdateVerView updateVerView) {
        this.updateVerView = updateVerView;
        // The model is recreated on every attach.
        updateVerModel = new UpdateVerModel();
        updateVerViewWeakReference = new WeakReference<IUpdateVerContract.UpdateVerView>(updateVerView);
    }

    @Override
    public void detachView(IUpdateVerContract.UpdateVerView updateVerView) {
        // The strong field is cleared too, so callbacks stop reaching the view.
        updateVerViewWeakReference.clear();
        this.updateVerView = null;
    }

    @Override
    public void requestData() {
        // The callback is the only argument handed to the model.
        updateVerModel.responseData( new IUpdateVerContract.UpdateVerModel.CallBack() {
            @Override
            public void onCallBack(UpdateVerCodeBean bean) {
                // The bean is forwarded unchanged to the view, unless it was detached.
                if (updateVerView != null) updateVerView.showData(bean);
            }


        });
    }
}
