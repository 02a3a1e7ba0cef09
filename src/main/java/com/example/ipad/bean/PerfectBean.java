/*
 * Parsed reply whose only field is an integer error code.
 */
package com.example.ipad.bean;

/**
 * 完善资料结果
 */
public class PerfectBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
