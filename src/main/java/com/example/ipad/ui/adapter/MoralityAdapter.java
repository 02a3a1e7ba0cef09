/*
 * Binds each morality list row from a MoralityBean group entry. The title goes into the name view,
 * where + "" turns a null title into the text null, and Glide loads the picture URL into the row's
 * image.
 */
package com.example.ipad.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.MoralityBean;

import java.util.List;

public class MoralityAdapter extends BaseQuickAdapter<MoralityBean.DataBean.GroupBean, BaseViewHolder> {
    public MoralityAdapter( int layoutResId, List<MoralityBean.DataBean.GroupBean> data) {
        super(R.layout.morality_recy,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoralityBean.DataBean.GroupBean item) {
        helper.setText(R.id.morality_name,item.getTitle()+"");
        Glide.with(mContext)
                .load(item.getPic())
                .into((ImageView) helper.getView(R.id.morality_img));

    }
}
