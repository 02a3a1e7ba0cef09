/*
 * Parsed version reply: a text version, an integer versioncode, an update address, info text and a
 * date string.
 */
package com.example.ipad.bean;

/**
 * 版本信息
 */
public class UpdateVerCodeBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        /**
         * The only numeric field, so it is the one that can be compared directly, e.g. 12 > 11;
         * version is text.
         */
        private int versioncode;
        private String updateUrl;
        private String info;
        private String date;

        public String getVersion() {
            return version;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getInfo() {
            return info;
        }

        public String getDate() {
            return date;
        }
    }
}
