/*
 * Gives subclasses three LiveData channels (error pairs, a hide-loading flag and toast text) and a
 * Kotlin function object that turns a code and a message into an error event.
 */
package com.example.ipad.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * @descoption ViewModel基类：错误（错误码, 信息）、隐藏 loading、toast 三个 LiveData 由页面基类观察
 */
public class BaseViewModel extends AndroidViewModel {

    /**
     * Null until setLifecycleOwner is called.
     */
    private LifecycleOwner lifecycleOwner;
    private final MutableLiveData<Pair<String, String>> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideLoadingViewLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    /**
     * Each call publishes a new Pair with setValue, so it must run on the main thread.
     */
    private final Function2<String, String, Unit> throwError = (code, msg) -> {
        errorLiveData.setValue(new Pair<>(code, msg));
        return Unit.INSTANCE;
    };

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public LiveData<Pair<String, String>> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Returned as mutable, unlike the other two, so callers can set it directly.
     */
    public MutableLiveData<Boolean> getHideLoadingViewLiveData() {
        return hideLoadingViewLiveData;
    }

    public LiveData<String> getToastLiveData() {
        return toastLiveData;
    }

    public Function2<String, String, Unit> getThrowError() {
        return throwError;
    }

    public void showMsg(String msg) {
        // Also uses setValue, so call it from the main thread only.
        toastLiveData.setValue(msg);
    }
}
