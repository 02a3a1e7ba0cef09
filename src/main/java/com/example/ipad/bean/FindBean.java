/*
 * Parsed reply for the course-finding page, holding three lists and paging values. Grades are each
 * a name with a numeric id, and banners are image addresses. The groups list holds one page of
 * course groups, each with an id, name, subject, teacher, image and two integers, amount and
 * ispay.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 找课程：年级、轮播图和分页的课程
 */
public class FindBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GradeBean> grade;
        private List<BannerBean> banner;
        private List<GroupBean> group;
        private int page;
        /**
         * page and pagesize come back with the groups, so a caller can work out which slice it
         * holds and request the next one.
         */
        private int pagesize;

        public List<GradeBean> getGrade() {
            return grade;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        /**
         * Pairs a display name with the integer id that identifies that grade.
         */
        public static class GradeBean {
            private String classname;
            private int classid;

            public String getClassname() {
                return classname;
            }

            public int getClassid() {
                return classid;
            }
        }

        /**
         * Only the image address of each banner is mapped.
         */
        public static class BannerBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class GroupBean {
            /**
             * groupid is an int here, while MoralityBean's items use a string id.
             */
            private int groupid;
            private String groupname;
            private String subject;
            private int amount;
            private String teacher;
            private int ispay;
            private String img;

            public int getGroupid() {
                return groupid;
            }

            public String getGroupname() {
                return groupname;
            }

            public String getSubject() {
                return subject;
            }

            public int getAmount() {
                return amount;
            }

            public String getTeacher() {
                return teacher;
            }

            public int getIspay() {
                return ispay;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
