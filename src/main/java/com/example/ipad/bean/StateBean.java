/*
 * Holds one integer state read from the reply, with no error code.
 */
package com.example.ipad.bean;

/**
 * 课程状态
 */
public class StateBean {

    private int state;

    public int getState() {
        return state;
    }
}
