/*
 * Parsed reply holding an error code and, under data, a single integer online count.
 */
package com.example.ipad.bean;

/**
 * 备用直播间：在线人数
 */
public class BeiYongBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int online;

        public int getOnline() {
            return online;
        }
    }
}
