/*
 * Parsed reply with only an error code and its message.
 */
package com.example.ipad.bean;

/**
 * 微信支付结果：errcode 为 0 表示已支付
 */
public class CheckVx {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
