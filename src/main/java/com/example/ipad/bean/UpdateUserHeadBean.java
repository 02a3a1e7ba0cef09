/*
 * Parsed upload reply: data.files lists the uploaded files, each with its stored path.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 上传头像结果：上传后的文件地址
 */
public class UpdateUserHeadBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FilesBean> files;

        public List<FilesBean> getFiles() {
            return files;
        }
    }

    /**
     * Sibling of DataBean; read the first path as getData().getFiles().get(0).getPath().
     */
    public static class FilesBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
