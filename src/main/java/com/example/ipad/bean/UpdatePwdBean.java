/*
 * Parsed reply whose only field is an integer error code.
 */
package com.example.ipad.bean;

/**
 * 修改密码结果
 */
public class UpdatePwdBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
