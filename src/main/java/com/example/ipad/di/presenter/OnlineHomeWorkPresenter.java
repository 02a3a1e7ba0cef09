package com.example.ipad.di.presenter;

import com.example.ipad.bean.HomeWorkBean;
import com.example.ipad.di.constant.IOnlineHomeworkConstant;
import com.example.ipad.di.model.OnlineHomeWorkModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for online homework. It connects OnlineHomeWorkModel to a view that is attached
 * through attachView.
 */
public class OnlineHomeWorkPresenter implements IOnlineHomeworkConstant.OnlineHomeworkPresenter {

    private OnlineHomeWorkModel homeWorkModel;
    IOnlineHomeworkConstant.OnlineHomeworkView onlineHomeworkView;
    private WeakReference<IOnlineHomeworkConstant.OnlineHomeworkView> viewWeakReference;

    @Override
    public void attachView(IOnlineHomeworkConstant.OnlineHomeworkView onlineHomeworkView) {
        // attachView must run before requestData, because the model is created here and
        // requestData dereferences it.
        this.onlineHomeworkView = onlineHomeworkView;
        homeWorkModel = new OnlineHomeWorkModel();
        viewWeakReference = new WeakReference<>(onlineHomeworkView);
    }

    @Override
    public void detachView(IOnlineHomeworkConstant.OnlineHomeworkView onlineHomeworkView) {
        // The strong field used by the callback in requestData is cleared too, so a reply after
        // detach reaches no view.
        viewWeakReference.clear();
        this.onlineHomeworkView = null;
    }

    @Override
    public void requestData(String token, int groupid) {
        homeWorkModel.responseData(token, groupid, new IOnlineHomeworkConstant.OnlineHomeworkModel.CallBack() {
            @Override
            public void onCallBack(HomeWorkBean bean) {
                // Every bean from the model goes straight to a view still attached.
                if (onlineHomeworkView != null) onlineHomeworkView.showData(bean);
            }
        });
    }
}
