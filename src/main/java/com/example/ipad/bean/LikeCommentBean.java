/*
 * Pairs a comment id (cid) with a praise count, both ints that default to 0, with plain getters
 * and setters.
 */
package com.example.ipad.bean;

/**
 * 点赞评论的实体类
 */

public class LikeCommentBean {

    private int cid;
    private int praise;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }
}
