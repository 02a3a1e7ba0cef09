/*
 * Gson fills the single title string of one reason entry.
 */
package com.example.ipad.bean;

/**
 * 错误原因
 */
public class WrongThisReasonBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
