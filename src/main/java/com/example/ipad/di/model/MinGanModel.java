/*
 * Requests the MinGan data through the shared RetrofitService singleton as an RxJava stream and
 * passes the data field of the wrapped response to the caller's callback. The request runs on the
 * io scheduler, and results are observed on the Android main thread.
 */
package com.example.ipad.di.model;

import com.example.ipad.base.BaseObserver;
import com.example.ipad.base.Response;
import com.example.ipad.bean.MinGanBean;
import com.example.ipad.di.constant.IMinGanContract;
import com.example.ipad.okhttp.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MinGanModel implements IMinGanContract.MinGanModel {

    @Override
    public void responseData(CallBack callBack) {
        RetrofitService.getInstance().getApiService()
                .getMinGan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<MinGanBean>>(null) {
                    @Override
                    public void onSuccess(Response<MinGanBean> minGanBeanResponse) {
                        // Only the data field reaches the callback, not the Response wrapper
                        // around it.
                        callBack.onCallBack(minGanBeanResponse.data);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }
}
