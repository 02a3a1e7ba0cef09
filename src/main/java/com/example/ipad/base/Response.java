/*
 * Generic reply envelope whose code and message are read under either key spelling, errcode or
 * errCode and errmsg or errMsg, with data typed by T.
 */
package com.example.ipad.base;

import com.google.gson.annotations.SerializedName;

/**
 * @descoption 接口返回的统一格式 {errcode, errmsg, data}
 */
public class Response<T> {

    @SerializedName(value = "errcode", alternate = {"errCode"})
    public int errCode;
    @SerializedName(value = "errmsg", alternate = {"errMsg"})
    public String errMsg;
    public T data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
