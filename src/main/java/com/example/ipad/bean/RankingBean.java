package com.example.ipad.bean;

/**
 * 答题排行
 */
public class RankingBean {
}
