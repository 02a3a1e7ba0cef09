package com.example.ipad.bean;

/**
 * 签到返回
 */
public class SingBean {
}
