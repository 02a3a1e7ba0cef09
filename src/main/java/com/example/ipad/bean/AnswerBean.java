package com.example.ipad.bean;

/**
 * 课堂答题返回
 */
public class AnswerBean {
}
