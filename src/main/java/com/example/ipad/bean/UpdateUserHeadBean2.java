/*
 * Parsed reply that carries only an integer error code.
 */
package com.example.ipad.bean;

/**
 * 保存头像结果
 */
public class UpdateUserHeadBean2 {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
