/*
 * Connects a Find view to FindModel. requestData sends a token, page and classid, then shows the
 * FindBean together with the caller's isRefresh flag. attachView must run first, since it creates
 * the model and the weak reference that detachView clears.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.FindBean;
import com.example.ipad.di.constant.IFindContract;
import com.example.ipad.di.model.FindModel;

import java.lang.ref.WeakReference;

public class FindPresenter implements IFindContract.FindPresenter<IFindContract.FindView> {

    IFindContract.FindView findView;

    private WeakReference<IFindContract.FindView> findViewWeakReference;

    private FindModel findModel;
    @Override
    public void attachView(IFindContract.FindView findView) {
        this.findView = findView;
        findViewWeakReference = new WeakReference<>(findView);
        findModel = new FindModel();
    }

    @Override
    public void detachView(IFindContract.FindView findView) {

        findViewWeakReference.clear();
    }

    @Override
    public void requestData(String token, int page, int classid, boolean isRefresh) {
        findModel.responseData(token, page, classid, new IFindContract.FindModel.CallBack() {
            @Override
            public void onCallBack(FindBean findBean) {
                // isRefresh comes from the enclosing call, not from the reply, so each page result
                // carries the flag of its own request.
                findView.showData(findBean, isRefresh);
            }
        });
    }
}
