/*
 * Connects an answer view to AnswerModel. attachView stores the view and creates the model;
 * requestData forwards one answer submission and shows the returned AnswerBean on the view.
 * attachView must be called before requestData or detachView, because both use fields it sets.
 */
package com.example.ipad.di.presenter;

import com.example.ipad.bean.AnswerBean;
import com.example.ipad.di.constant.IAnswerContract;
import com.example.ipad.di.model.AnswerModel;

import java.lang.ref.WeakReference;

public class AnswerPresenter implements IAnswerContract.AnswerPresenter<IAnswerContract.AnswerView> {
    private AnswerModel answerModel;

    IAnswerContract.AnswerView AnswerView;
    private WeakReference<IAnswerContract.AnswerView> AnswerViewWeakReference;

    @Override
    public void attachView(IAnswerContract.AnswerView AnswerView) {
        this.AnswerView = AnswerView;
        AnswerViewWeakReference = new WeakReference<>(AnswerView);
        answerModel = new AnswerModel();

    }

    @Override
    public void detachView(IAnswerContract.AnswerView AnswerView) {
        AnswerViewWeakReference.clear();
    }

    @Override
    public void requestData(int courseid, int uid, String myanswer, String standardanswer, int istrue) {
        answerModel.responseData(courseid, uid, myanswer, standardanswer, istrue, new IAnswerContract.AnswerModel.CallBack() {
            @Override
            public void onCallBack(AnswerBean answerBean) {
                // The callback reads the AnswerView field directly, not the weak reference.
                AnswerView.showData(answerBean);
            }
        });
    }
}
