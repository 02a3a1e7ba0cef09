/*
 * Parsed reply for the user's course list. data is a JSON array of courses, not an object, so
 * getData returns the list directly. Each course carries its group id and name, subject, teacher
 * name and portrait, the integers amount and states, and an info string.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 我的课程（当前课程 / 往期课程）
 */
public class HomeBean {

    private int errcode;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int groupid;
        private String groupname;
        private String subjectname;
        private String teacher;
        private String teacherportrait;
        private int amount;
        /**
         * Named states, plural, unlike the state fields elsewhere; the JSON key must match.
         */
        private int states;
        private String info;

        public int getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getTeacherportrait() {
            return teacherportrait;
        }

        public int getAmount() {
            return amount;
        }

        public int getStates() {
            return states;
        }

        public String getInfo() {
            return info;
        }
    }
}
