/*
 * Sends a portrait string and a token to UpdateUserHeadModel and forwards the UpdateUserHeadBean2
 * it returns to the attached view. attachView must come first, because it sets the view field and
 * creates the model that requestData calls. detachView empties both view references, and the
 * callback's null check then drops late replies.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.UpdateUserHeadBean2;
import com.example.ipad.di.constant.IUpdateUserHeadContract;
import com.example.ipad.di.model.UpdateUserHeadModel;

import java.lang.ref.WeakReference;

/**
 * The type parameter ties attachView and detachView to IUpdateUserHeadContract.UpdateUserHeadView.
 */
public class UpdateUserHeadPresenter implements IUpdateUserHeadContract.UpdateUserHeadPresenter<IUpdateUserHeadContract.UpdateUserHeadView> {

    private UpdateUserHeadModel updateUserHeadModel;
    IUpdateUserHeadContract.UpdateUserHeadView updateUserHeadView;

    private WeakReference<IUpdateUserHeadContract.UpdateUserHeadView> updateUserHeadViewWeakReference;

    @Override
    public void attachView(IUpdateUserHeadContract.UpdateUserHeadView updateUserHeadView) {
        this.updateUserHeadView = updateUserHeadView;
        updateUserHeadViewWeakReference = new WeakReference<IUpdateUserHeadContract.UpdateUserHeadView>(updateUserHeadView);
        // Each attach builds a new model, and requestData uses the latest one.
        updateUserHeadModel = new UpdateUserHeadModel();
    }

    @Override
    public void detachView(IUpdateUserHeadContract.UpdateUserHeadView updateUserHeadView) {
        // Both references are cleared, so a late result no longer reaches the view.
        updateUserHeadViewWeakReference.clear();
        this.updateUserHeadView = null;
    }

    @Override
    public void requestData(String portrait, String token) {
        updateUserHeadModel.responseData(portrait, token, new IUpdateUserHeadContract.UpdateUserHeadModel.CallBack() {
            @Override
            public void onCallBack(UpdateUserHeadBean2 bean) {
                // The bean is handed, unchecked, to the view unless it was detached.
                if (updateUserHeadView != null) updateUserHeadView.showData(bean);
            }
        });
    }
}
