package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateTelBean;
import com.example.ipad.di.constant.IUpdateTelContract;
import com.example.ipad.di.model.UpdateTelModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for changing the phone number. It passes new phone, old phone, verification code and
 * token to UpdateTelModel.
 */
public class UpdateTelPresenter implements IUpdateTelContract.UpdateTelPresenter<IUpdateTelContract.UpdateTelView> {

    private UpdateTelModel updateTelModel;
    IUpdateTelContract.UpdateTelView updateTelView;
    private WeakReference<IUpdateTelContract.UpdateTelView> updateTelViewWeakReference;

    @Override
    public void attachView(IUpdateTelContract.UpdateTelView updateTelView) {
        // attachView must precede requestData, since the model is only created here.
        this.updateTelView = updateTelView;
        updateTelViewWeakReference = new WeakReference<IUpdateTelContract.UpdateTelView>(updateTelView);
        updateTelModel = new UpdateTelModel();
    }

    @Override
    public void detachView(IUpdateTelContract.UpdateTelView updateTelView) {
        // Both references are cleared, so the view is no longer held.
        updateTelViewWeakReference.clear();
        this.updateTelView = null;
    }

    @Override
    public void requestData(String mobile, String oldmobile, String smscode, String token) {
        updateTelModel.responseData(mobile, oldmobile, smscode, token, new IUpdateTelContract.UpdateTelModel.CallBack() {
            @Override
            public void onCallBack(UpdateTelBean bean) {
                // The bean is forwarded unchecked to the view, unless it was detached.
                if (updateTelView != null) updateTelView.showData(bean);
            }
        });
    }
}
