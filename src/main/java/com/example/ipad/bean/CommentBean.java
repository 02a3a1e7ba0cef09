package com.example.ipad.bean;

/**
 * 课程评论列表
 */
public class CommentBean {
}
