/*
 * Parsed reply for a course detail page; its data carries a name, a price, a content address and a
 * chapter directory. Chapters and their lessons double as list items for CourseCataiogueAdapter.
 * Each reports a type constant the adapter uses to pick a layout, and chapters can be expanded.
 */
package com.example.ipad.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.ui.adapter.CourseCataiogueAdapter;

import java.util.List;

/**
 * 课程详情（未购买）：介绍页、价格和章节目录
 */
public class CourseDetailsBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupname;
        private String x_price;
        private String contenturl;
        private List<DirBean> dir;

        public String getGroupname() {
            return groupname;
        }

        public String getX_price() {
            return x_price;
        }

        public String getContenturl() {
            return contenturl;
        }

        public List<DirBean> getDir() {
            return dir;
        }

        /**
         * 章（一级，可展开）
         */
        public static class DirBean extends AbstractExpandableItem<DirBean.SubjectBean> implements MultiItemEntity {
            private int i;
            private String title;
            /**
             * The parsed lessons. The AbstractExpandableItem base keeps a separate sub-item list,
             * and only entries added to that list with addSubItem show up when the chapter is
             * expanded.
             */
            private List<SubjectBean> subject;

            public int getI() {
                return i;
            }

            public String getTitle() {
                return title;
            }

            public List<SubjectBean> getSubject() {
                return subject;
            }

            @Override
            public int getLevel() {
                // Level 0 marks a top-level row; lessons implement only MultiItemEntity, so they
                // are leaves.
                return 0;
            }

            @Override
            public int getItemType() {
                // Tells the adapter to use its level-1 layout for this row.
                return CourseCataiogueAdapter.TYPE_LEVEL_1;
            }

            /**
             * 课时（二级）
             */
            public static class SubjectBean implements MultiItemEntity {
                private int dirid;
                private int p;
                private String title;
                private String starttime;
                private int state;
                private int pathline;
                private String vodpath;
                /**
                 * Not set anywhere here; stays false unless the parsed JSON has an mIsClick key.
                 */
                private boolean mIsClick;

                public int getDirid() {
                    return dirid;
                }

                public int getP() {
                    return p;
                }

                public String getTitle() {
                    return title;
                }

                public String getStarttime() {
                    return starttime;
                }

                public int getState() {
                    return state;
                }

                public int getPathline() {
                    return pathline;
                }

                public String getVodpath() {
                    return vodpath;
                }

                public boolean ismIsClick() {
                    return mIsClick;
                }

                @Override
                public int getItemType() {
                    // Selects the adapter's level-2 layout for lesson rows.
                    return CourseCataiogueAdapter.TYPE_LEVEL_2;
                }
            }
        }
    }
}
