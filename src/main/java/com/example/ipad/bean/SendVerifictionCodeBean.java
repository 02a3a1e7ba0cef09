/*
 * Parsed reply that carries only an integer error code.
 */
package com.example.ipad.bean;

/**
 * 发送验证码结果
 */
public class SendVerifictionCodeBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
