/*
 * Lists the point names of a WrongThisDetailsBean entry: each row shows getPointname, where + ""
 * turns a null name into the text null, using the layout id given to the constructor.
 */
package com.example.ipad.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisDetailsBean;

import java.util.List;

public class WrongPointsAdapter extends BaseQuickAdapter<WrongThisDetailsBean.DataBean.PointsBean, BaseViewHolder> {
    public WrongPointsAdapter(int layoutResId, List<WrongThisDetailsBean.DataBean.PointsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WrongThisDetailsBean.DataBean.PointsBean item) {
        helper.setText(R.id.points_text,item.getPointname()+"");
    }
}
