/*
 * Wraps an RxJava observer for requests that emit Response objects: onStart optionally shows the
 * view's loading dialog, onNext turns an errCode of 0 into onSuccess and any other code into a
 * BaseException passed to onError, and onError hides loading, maps the throwable to a message and
 * reports it. onComplete also hides loading, so the dialog closes on both terminal paths.
 */
package com.example.ipad.base;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @descoption Observer二次封装
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView view;
    /**
     * Stays false with the one-argument constructor, so no loading dialog is shown or hidden.
     */
    private boolean isShowDialog;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    public BaseObserver(BaseView view, boolean isShowDialog) {
        this.view = view;
        this.isShowDialog = isShowDialog;
    }

    /***
     * 在请求前是否需要弹出 Loading dialog
     */
    @Override
    protected void onStart() {

        if (null != view && isShowDialog) {
            view.showLoading();
        }
    }

    /***
     * Observable分发onNext事件后，Observer的onNext方法中会进行基本处理，
     * 如 处理错误码 onSuccess 重写掉父类的onNext()方法，增加一个 onSuccess() 方法，
     * 由子类决定实现哪个方法，这样写刚好，有时成功了还需要进行特殊处理
     */
    @Override
    public void onNext(T t) {

        // Only Response values reach onSuccess; any other type is dropped without a callback.
        if (t instanceof Response) {
            Response response = (Response) t;
            // errCode 0 means success; e.g. errCode 401 builds a BaseException carrying 401 and
            // the server's errMsg.
            if (response.errCode == 0) {
                onSuccess(t);
            } else {
                BaseException baseException = new BaseException(response.errCode, response.errMsg);
                onError(baseException);
            }
        }
    }

    /***
     * Observable分发onError事件
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        if (null != view && isShowDialog) {
            view.hideLoading();
        }

        BaseException baseException;
        if (null != e) {
            if (e instanceof BaseException) {
                baseException = (BaseException) e;
                if (null != view) {
                    // Server errors pass their own code and message to the view.
                    view.onError(baseException.getErrCode(), baseException.getErrMsg());
                }
            } else if (e instanceof HttpException) {
                // Transport and parsing failures map to fixed user messages, built together with
                // the original throwable.
                baseException = new BaseException("网络问题", e);
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                baseException = new BaseException("连接错误", e);
            } else if (e instanceof InterruptedIOException) {
                // Socket timeouts are InterruptedIOExceptions, hence the timeout message.
                baseException = new BaseException("连接超时", e);
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                baseException = new BaseException("解析数据失败", e);
            } else {
                baseException = new BaseException("未知错误", e);
            }
        } else {
            baseException = new BaseException("未知错误");
        }

        // 对于错误不进行判断，直接处理
        onError(baseException.getErrMsg());
    }

    /***
     * Observable分发onComplete事件后，在这里关闭弹出框
     */
    @Override
    public void onComplete() {
        if (null != view && isShowDialog) {
            view.hideLoading();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

}
