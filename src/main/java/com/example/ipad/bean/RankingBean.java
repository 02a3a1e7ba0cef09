/*
 * Serializable result of an answer. It holds accuracy strings, the user's answer and the correct
 * one, two integer totals, and a ranked list of users, each with a name, rank, accuracy and a self
 * field.
 */
package com.example.ipad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题排行：本题正确率、我的答案与正确答案、累计题数与答对题数，以及排行列表
 */
public class RankingBean implements Serializable {

    private String accuracy;
    private String useranswer;
    private String rightanswer;
    private int coursenum;
    private int rightnum;
    private List<UlistBean> ulist;

    public String getAccuracy() {
        return accuracy;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public String getRightanswer() {
        return rightanswer;
    }

    public int getCoursenum() {
        return coursenum;
    }

    public int getRightnum() {
        return rightnum;
    }

    public List<UlistBean> getUlist() {
        return ulist;
    }

    /**
     * Must itself be Serializable, because serializing a RankingBean also writes every list entry;
     * a non-serializable entry would make that throw NotSerializableException.
     */
    public static class UlistBean implements Serializable {
        private int rank;
        private int self;
        private String name;
        private String accuracy;

        public int getRank() {
            return rank;
        }

        public int getSelf() {
            return self;
        }

        public String getName() {
            return name;
        }

        public String getAccuracy() {
            return accuracy;
        }
    }
}
