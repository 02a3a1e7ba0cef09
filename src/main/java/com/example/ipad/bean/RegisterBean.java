/*
 * Parsed reply mapping nothing but an integer error code.
 */
package com.example.ipad.bean;

/**
 * 注册结果
 */
public class RegisterBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
