/*
 * Parsed reply for the moral education video page, holding category titles and one page of videos
 * with page and pagesize. Each title is a name with a numeric id. Each video has a string id, a
 * title, picture and path addresses and a teacher name.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 德育视频：分类标题和一页视频
 */
public class MoralityBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TitleBean> title;
        private List<GroupBean> group;
        private int page;
        private int pagesize;

        public List<TitleBean> getTitle() {
            return title;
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
         * Same shape as FindBean's GradeBean, but a separate class, so the two are not
         * interchangeable.
         */
        public static class TitleBean {
            private String classname;
            private int classid;

            public String getClassname() {
                return classname;
            }

            public int getClassid() {
                return classid;
            }
        }

        public static class GroupBean {
            /**
             * A string, unlike the integer ids in the other beans; compare with equals, not ==.
             */
            private String id;
            private String title;
            private String pic;
            private String path;
            private String teachername;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getPath() {
                return path;
            }

            public String getTeachername() {
                return teachername;
            }
        }
    }
}
