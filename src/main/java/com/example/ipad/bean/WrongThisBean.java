/*
 * Gson fills the subject's id and image string from one list entry.
 */
package com.example.ipad.bean;

/**
 * 错题本的一个科目
 */
public class WrongThisBean {

    private String id;
    private String img;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}
