/*
 * Gson maps one sorted-list row. Here count arrives as a String, unlike the int count in
 * WrongClassifyBean.
 */
package com.example.ipad.bean;

/**
 * 错题排序：一个知识点和它的错题数
 */
public class WrongSortBean {

    private String dname;
    private String count;
    private String pointid;

    public String getDname() {
        return dname;
    }

    public String getCount() {
        return count;
    }

    public String getPointid() {
        return pointid;
    }
}
