/*
 * Shows a two-level expandable list: DirBean rows (type 1) with a dname and a count, and ListsBean
 * rows (type 2) with a point name and a count. Tapping a type-1 row expands or collapses the rows
 * under it. Tapping a type-2 row opens WrongThisDetailsActivity for that entry, passing its point
 * id and name and the subjectid read from SPUtils.
 */
package com.example.ipad.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.R;
import com.example.ipad.bean.WrongClassifyBean;
import com.example.ipad.ui.activity.WrongThisDetailsActivity;

import java.util.List;

public class WrongClassifyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    public WrongClassifyAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each entity's getItemType must be 1 or 2; other values have no layout here and no case
        // in convert.
        addItemType(TYPE_LEVEL_1, R.layout.wrong_item_zhishi);
        addItemType(TYPE_LEVEL_2, R.layout.wrong_item_classify);
    }

    private String list_pointid;
    private String list_pointname;


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case TYPE_LEVEL_1:
                final WrongClassifyBean.DataBean.DirBean dirBean = (WrongClassifyBean.DataBean.DirBean) item;
                helper.setText(R.id.zhishi_pointname,dirBean.getDname()+"");
                helper.setText(R.id.zhishi_pointcount,dirBean.getCount()+"");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because expanding or collapsing a group
                        // above shifts the rows below it, so the bind-time position could point at
                        // another row. isExpanded reflects the last expand or collapse, so each
                        // tap flips the group.
                        int pos = helper.getAdapterPosition();
                        if (dirBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:


                final WrongClassifyBean.DataBean.DirBean.ListsBean listsBean = (WrongClassifyBean.DataBean.DirBean.ListsBean) item;

                helper.setText(R.id.grid_pointname,listsBean.getList_pointname()+"");
                helper.setText(R.id.grid_pointcount,listsBean.getList_count()+"");

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,WrongThisDetailsActivity.class);
                        // subjectid is read from SPUtils under the key subjectid, which this
                        // adapter never writes. It goes out as a String extra with the entry's
                        // point id and name.
                        String subjectid = SPUtils.getInstance().getString("subjectid");
                        intent.putExtra("list_pointid",listsBean.getList_pointid());
                        intent.putExtra("list_pointname",listsBean.getList_pointname());
                        intent.putExtra("subjectid",subjectid);
                        mContext.startActivity(intent);
                    }
                });

                break;


        }
    }

}
