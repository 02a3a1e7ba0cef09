/*
 * Gson builds a two-level tree from the classification reply: each DirBean is a group row that
 * holds its ListsBean children. Both levels implement MultiItemEntity, so WrongClassifyAdapter
 * tells group rows from child rows by the item type each returns. DirBean also extends
 * AbstractExpandableItem, so the adapter can expand and collapse a group.
 */
package com.example.ipad.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.ui.adapter.WrongClassifyAdapter;

import java.util.List;

/**
 * 错题归类：知识点分组（可展开）和组里的知识点
 */
public class WrongClassifyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DirBean> dir;

        public List<DirBean> getDir() {
            return dir;
        }

        public static class DirBean extends AbstractExpandableItem<DirBean.ListsBean> implements MultiItemEntity {
            private String dname;
            private int count;
            private List<ListsBean> lists;

            public String getDname() {
                return dname;
            }

            public int getCount() {
                return count;
            }

            public List<ListsBean> getLists() {
                return lists;
            }

            @Override
            public int getLevel() {
                // Groups are always level 0 in the expandable tree. ListsBean rows declare no
                // level of their own.
                return 0;
            }

            @Override
            public int getItemType() {
                // Must match the view type the adapter registers for group rows; a different value
                // makes the adapter pick the wrong layout.
                return WrongClassifyAdapter.TYPE_LEVEL_1;
            }

            public static class ListsBean implements MultiItemEntity {
                private String list_pointname;
                private int list_count;
                private String list_pointid;

                public String getList_pointname() {
                    return list_pointname;
                }

                public int getList_count() {
                    return list_count;
                }

                public String getList_pointid() {
                    return list_pointid;
                }

                @Override
                public int getItemType() {
                    return WrongClassifyAdapter.TYPE_LEVEL_2;
                }
            }
        }
    }
}
