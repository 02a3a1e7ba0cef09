/*
 * Parsed reply listing a course's papers under data.paperlist, each an integer paperid with its
 * display name.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 课程的在线作业（试卷列表）
 */
public class HomeWorkBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PaperlistBean> paperlist;

        public List<PaperlistBean> getPaperlist() {
            return paperlist;
        }

        public static class PaperlistBean {
            /**
             * Reach a paper's id through getData().getPaperlist().get(i).getPaperid(); data or
             * paperlist is null if its key is absent.
             */
            private int paperid;
            private String papername;

            public int getPaperid() {
                return paperid;
            }

            public String getPapername() {
                return papername;
            }
        }
    }
}
