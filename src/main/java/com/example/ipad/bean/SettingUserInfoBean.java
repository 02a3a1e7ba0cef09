/*
 * Parsed reply with the user's mobile number, portrait and real name, plus a classroom object
 * whose only mapped field is its name.
 */
package com.example.ipad.bean;

/**
 * 个人信息
 */
public class SettingUserInfoBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String portrait;
        private String realname;
        private ClassroomBean classroom;

        public String getMobile() {
            return mobile;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getRealname() {
            return realname;
        }

        public ClassroomBean getClassroom() {
            return classroom;
        }
    }

    /**
     * Declared on the outer class, and distinct from LoginBean.ClassroomBean, which maps roomid
     * rather than roomname.
     */
    public static class ClassroomBean {
        private String roomname;

        public String getRoomname() {
            return roomname;
        }
    }
}
