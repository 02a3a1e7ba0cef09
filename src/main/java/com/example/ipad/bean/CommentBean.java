/*
 * One page of course comments: the average rating, paging values and a list of entries. Each entry
 * has its text, time, counts and the poster's nickname and portrait. Unlike most replies here, it
 * has no errcode field.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 课程评论列表
 *
 * ListBean has the shape of unnamed.CommonBean and its userinfo that of unnamed.Userinfo.
 */
public class CommentBean {

    /**
     * Held as a double so a fractional value like 4.5 survives parsing.
     */
    private double average;
    private int page;
    private int pagesize;
    private List<ListBean> list;

    public double getAverage() {
        return average;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int cid;
        private String content;
        /**
         * Kept as text; any date formatting happens in the caller.
         */
        private String intime;
        private int praise;
        private int star;
        private UserinfoBean userinfo;

        public int getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        public String getIntime() {
            return intime;
        }

        public int getPraise() {
            return praise;
        }

        public int getStar() {
            return star;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private String nickname;
            private String portrait;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
