package com.example.ipad.bean;

/**
 * 课程详情
 */
public class NewCourseDetailsBean {
}
