package com.example.ipad.bean;

/**
 * 分享二维码
 */
public class ShareBean {
}
