/*
 * Stand-in for com.xiaxiayige.net.bean.Response, which no registry serves: the reply envelope of the
 * app's REST server, {"errcode":0,"errmsg":"...","data":...}, as the Kotlin repositories read it.
 */
package com.xiaxiayige.net.bean;

import com.google.gson.annotations.SerializedName;

public class Response<T> {

    @SerializedName("errcode")
    private String errCode;

    @SerializedName("errmsg")
    private String errMsg;

    private T data;

    public Response() {
    }

    public Response(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /** True when the server answered errcode 0. */
    public boolean isSuccess() {
        return "0".equals(errCode);
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
