/*
 * Parsed reply mapping nothing but an integer error code.
 */
package com.example.ipad.bean;

/**
 * 更换手机号结果
 */
public class UpdateTelBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }

}
