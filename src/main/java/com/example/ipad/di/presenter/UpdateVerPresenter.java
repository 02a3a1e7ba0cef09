package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateVerCodeBean;
import com.example.ipad.di.constant.IUpdateVerContract;
import com.example.ipad.di.model.UpdateVerModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for the app update version check. The request takes no parameters.
 */
public class UpdateVerPresenter implements IUpdateVerContract.UpdateVerPresenter<IUpdateVerContract.UpdateVerView> {

    private UpdateVerModel updateVerModel;
    IUpdateVerContract.UpdateVerView updateVerView;
    private WeakReference<IUpdateVerContract.UpdateVerView> updateVerViewWeakReference;

    @Override
    public void attachView(IUpdateVerContract.UpdateVerView updateVerView) {
        // The model is created only in attachView, so requestData before attach throws a
        // NullPointerException.
        this.updateVerView = updateVerView;
        updateVerModel = new UpdateVerModel();
        updateVerViewWeakReference = new WeakReference<IUpdateVerContract.UpdateVerView>(updateVerView);
    }

    @Override
    public void detachView(IUpdateVerContract.UpdateVerView updateVerView) {
        // Clearing the weak reference does not stop callbacks, which use updateVerView.
        updateVerViewWeakReference.clear();
    }

    @Override
    public void requestData() {
        updateVerModel.responseData( new IUpdateVerContract.UpdateVerModel.CallBack() {
            @Override
            public void onCallBack(UpdateVerCodeBean bean) {
                // The bean is forwarded unchanged to the strong view field.
                updateVerView.showData(bean);
            }


        });
    }
}
