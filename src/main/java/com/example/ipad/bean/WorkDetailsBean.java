/*
 * Gson maps a work-detail reply onto two sibling objects. data holds xh and typename, and themes
 * holds the stem text and the list of answer entries. Nothing links the two except coming from the
 * same reply, so callers read each one separately.
 */
package com.example.ipad.bean;

import java.util.List;

/**
 * 作业详情：一道题（题号与题型，题干与选项）
 */
public class WorkDetailsBean {

    private DataBean data;
    private ThemesBean themes;

    public DataBean getData() {
        return data;
    }

    public ThemesBean getThemes() {
        return themes;
    }

    public static class DataBean {
        private String xh;
        private String typename;

        public String getXh() {
            return xh;
        }

        public String getTypename() {
            return typename;
        }
    }

    public static class ThemesBean {
        private String stem;
        /**
         * Null, not empty, when the reply has no ansnames key, so check it before iterating.
         */
        private List<AnsnamesBean> ansnames;

        public String getStem() {
            return stem;
        }

        public List<AnsnamesBean> getAnsnames() {
            return ansnames;
        }

        public static class AnsnamesBean {
            private String name;
            private String fh;

            public String getName() {
                return name;
            }

            public String getFh() {
                return fh;
            }
        }
    }
}
