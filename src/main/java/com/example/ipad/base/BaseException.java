/*
 * Checked exception pairing a message, which is also passed to the superclass as its detail
 * message, with an optional integer error code.
 */
package com.example.ipad.base;

/**
 * @descoption 统一的请求异常：错误码与提示信息
 */
public class BaseException extends Exception {

    private int errCode;
    private final String errMsg;

    public BaseException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public BaseException(String errMsg, Throwable cause) {
        super(errMsg, cause);
        this.errMsg = errMsg;
    }

    /**
     * errCode stays 0 here, the same value a caller could pass explicitly.
     */
    public BaseException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
