package com.example.ipad.base;

/**
 * @descoption 原始 JSON 的通用外壳 {errcode, errmsg, data}
 */
public class BaseBean<T> {

    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
