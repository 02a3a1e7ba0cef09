/*
 * Holds a list of keyword strings and, unlike the other beans, has a setter.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 敏感词列表
 */
public class MinGanBean {

    private List<String> key;

    public List<String> getKey() {
        return key;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }
}
