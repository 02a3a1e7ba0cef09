/*
 * Parsed course detail reply with no errcode field. It holds header text (names, summary, share
 * and content addresses), integer counts, a chapter list and two single-lesson records. Chapters
 * and lessons are list items for NewCourseDetailsAdapter, which picks a layout from each item's
 * type constant and can expand chapters into their lessons.
 */
package com.example.ipad.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.ui.adapter.NewCourseDetailsAdapter;

import java.util.List;

/**
 * 课程详情
 *
 * RemindclassBean takes the fields of unnamed.Remindclass and DefaultdirBean those of
 * ClassTimesDetailsBean (report being an int here) that the screen reads; they are copies because
 * callers name the nested types.
 */
public class NewCourseDetailsBean {

    private String shareurl;
    private String groupname;
    private String contenturl;
    private String simple;
    /**
     * teachers and progress arrive as text, so any splitting or numeric use happens in the caller.
     */
    private String teachers;
    private int amount;
    private int buynum;
    private String progress;
    private int longtime;
    private int channelid;
    /**
     * Null when the reply has no dir key; check it before iterating.
     */
    private List<DirBean> dir;
    private RemindclassBean remindclass;
    private DefaultdirBean defaultdir;

    public String getShareurl() {
        return shareurl;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public String getSimple() {
        return simple;
    }

    public String getTeachers() {
        return teachers;
    }

    public int getAmount() {
        return amount;
    }

    public int getBuynum() {
        return buynum;
    }

    public String getProgress() {
        return progress;
    }

    public int getLongtime() {
        return longtime;
    }

    public int getChannelid() {
        return channelid;
    }

    public List<DirBean> getDir() {
        return dir;
    }

    public RemindclassBean getRemindclass() {
        return remindclass;
    }

    public DefaultdirBean getDefaultdir() {
        return defaultdir;
    }

    /**
     * 章（一级，可展开）
     */
    public static class DirBean extends AbstractExpandableItem<DirBean.ListBean> implements MultiItemEntity {
        private String title;
        /**
         * The parsed lessons. The AbstractExpandableItem base holds its own sub-item list, so
         * lessons appear under the chapter only after being added to it with addSubItem.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        @Override
        public int getLevel() {
            // Level 0 makes chapters the top rows; lessons implement only MultiItemEntity, so they
            // cannot expand further.
            return 0;
        }

        @Override
        public int getItemType() {
            // Tells the adapter to inflate its chapter layout for this row.
            return NewCourseDetailsAdapter.TYPE_LEVEL_1;
        }

        /**
         * 课时（二级）；点击后也作为 EventBus 事件发出
         */
        public static class ListBean implements MultiItemEntity {
            /**
             * dirid also appears in RemindclassBean and DefaultdirBean, so a lesson in this list
             * can be matched to either record by it.
             */
            private int dirid;
            private String title;
            /**
             * times is a string here, but nexttime in RemindclassBean is an int, so the two need
             * different handling.
             */
            private String times;
            private int isvod;
            private int state;

            public int getDirid() {
                return dirid;
            }

            public String getTitle() {
                return title;
            }

            public String getTimes() {
                return times;
            }

            public int getIsvod() {
                return isvod;
            }

            public int getState() {
                return state;
            }

            @Override
            public int getItemType() {
                // Tells the adapter to inflate its lesson layout for this row.
                return NewCourseDetailsAdapter.TYPE_LEVEL_2;
            }
        }
    }

    /**
     * 开课提醒
     */
    public static class RemindclassBean {
        private int dirid;
        private String dirname;
        private int nexttime;
        private int state;
        /**
         * vodline and vodpath appear in both this class and DefaultdirBean, so either record
         * supplies these lesson fields without a lookup in dir.
         */
        private int vodline;
        private String vodpath;

        public int getDirid() {
            return dirid;
        }

        public String getDirname() {
            return dirname;
        }

        public int getNexttime() {
            return nexttime;
        }

        public int getState() {
            return state;
        }

        public int getVodline() {
            return vodline;
        }

        public String getVodpath() {
            return vodpath;
        }
    }

    /**
     * 默认课时
     */
    public static class DefaultdirBean {
        private int dirid;
        private String title;
        private String times;
        private String preview;
        private int state;
        private int vodline;
        private String vodpath;
        /**
         * paperid and examid are plain ints; an absent key leaves them at 0, since the fields have
         * no other initial value.
         */
        private int paperid;
        private int examid;
        private String resources;
        /**
         * report and comment are ints, so callers compare them as numbers rather than text.
         */
        private int report;
        private int comment;

        public int getDirid() {
            return dirid;
        }

        public String getTitle() {
            return title;
        }

        public String getTimes() {
            return times;
        }

        public String getPreview() {
            return preview;
        }

        public int getState() {
            return state;
        }

        public int getVodline() {
            return vodline;
        }

        public String getVodpath() {
            return vodpath;
        }

        public int getPaperid() {
            return paperid;
        }

        public int getExamid() {
            return examid;
        }

        public String getResources() {
            return resources;
        }

        public int getReport() {
            return report;
        }

        public int getComment() {
            return comment;
        }
    }
}
