package com.example.ipad.bean;

/**
 * 发表评论结果
 */
public class SendCommentBean {
}
