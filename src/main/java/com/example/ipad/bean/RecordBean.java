/*
 * Parsed reply that holds only an integer error code and a message.
 */
package com.example.ipad.bean;

/**
 * 进出课堂记录（userlog.php?action=classroom）的返回结果
 */
public class RecordBean {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
