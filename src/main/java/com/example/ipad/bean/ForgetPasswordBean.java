/*
 * Parsed reply that carries only an integer error code.
 */
package com.example.ipad.bean;

/**
 * 找回密码结果
 */
public class ForgetPasswordBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
