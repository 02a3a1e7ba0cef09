package com.example.ipad.bean;

/**
 * 课堂评价结果
 */
public class EvaluateBean {
}
