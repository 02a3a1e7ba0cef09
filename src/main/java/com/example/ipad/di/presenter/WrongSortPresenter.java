/*
 * Requests sort data for a token, subject_id and sort value from WrongSortModel and passes the
 * returned list of WrongSortBean to the view's showData. attachView must run first, since it
 * stores the view and creates the model.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.WrongSortBean;
import com.example.ipad.di.constant.IWrongSortContract;
import com.example.ipad.di.model.WrongSortModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class WrongSortPresenter implements IWrongSortContract.WrongSortPresenter<IWrongSortContract.WrongSortView>{
    IWrongSortContract.WrongSortView wrongSortView;
    private WeakReference<IWrongSortContract.WrongSortView> wrongSortViewWeakReference;
    private WrongSortModel wrongSortModel;

    @Override
    public void attachView(IWrongSortContract.WrongSortView view) {
        this.wrongSortView = view;
        wrongSortViewWeakReference = new WeakReference<>(view);
        // Replaced on every attach, so requestData relies on at least one earlier attachView call.
        wrongSortModel=new WrongSortModel();
    }

    @Override
    public void detachView(IWrongSortContract.WrongSortView view) {
        wrongSortViewWeakReference.clear();
    }

    @Override
    public void requestData(String token, String subject_id, int sort) {
        // subject_id and sort are forwarded as given; any meaning of the sort values lives in the
        // model.
        wrongSortModel.responseData(token, subject_id, sort, new IWrongSortContract.WrongSortModel.CallBack() {
            @Override
            public void onCallBack(List<WrongSortBean> mData) {
                wrongSortView.showData(mData);
            }
        });
    }
}
