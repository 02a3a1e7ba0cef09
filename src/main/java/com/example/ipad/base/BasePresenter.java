/*
 * Holds a view and the Retrofit-provided API service, and tracks every subscription in one
 * CompositeDisposable so detachView cancels them together.
 */
package com.example.ipad.base;

import com.example.ipad.okhttp.ApiService;
import com.example.ipad.okhttp.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * @descoption P层基类：持有 V 层与接口服务，请求随 presenter 一起释放
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    protected ApiService apiServer = RetrofitService.getInstance().getApiService();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
        // After this, any observer given to addDisposable is disposed as soon as it is added.
        compositeDisposable.dispose();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void addDisposable(Observable<?> observable, DisposableObserver observer) {
        // Work runs on the IO scheduler and results arrive on the main thread; subscribeWith
        // returns the observer, which is what gets tracked.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
