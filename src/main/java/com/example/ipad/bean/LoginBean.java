/*
 * Parsed login reply. data holds the token and user info, and the user info holds a real name, a
 * user id and a classroom with its room id.
 */
package com.example.ipad.bean;

/**
 * 登录返回
 */
public class LoginBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserinfoBean userinfo;

        public String getToken() {
            return token;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
    }

    /**
     * Declared on LoginBean itself, not inside DataBean, so it is named LoginBean.UserinfoBean.
     */
    public static class UserinfoBean {
        private int uid;
        private String realname;
        private ClassroomBean classroom;

        public int getUid() {
            return uid;
        }

        public String getRealname() {
            return realname;
        }

        public ClassroomBean getClassroom() {
            return classroom;
        }
    }

    /**
     * Separate from SettingUserInfoBean.ClassroomBean, which carries roomname instead of roomid.
     */
    public static class ClassroomBean {
        private int roomid;

        public int getRoomid() {
            return roomid;
        }
    }
}
