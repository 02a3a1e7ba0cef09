/*
 * Lists homework papers: each row of R.layout.item_homework shows only the paper name of a
 * HomeWorkBean paper entry, taken straight from getPapername with no other field used.
 */
package com.example.ipad.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.HomeWorkBean;

import java.util.List;

public class OnlineHomeWorkAdapter extends BaseQuickAdapter<HomeWorkBean.DataBean.PaperlistBean, BaseViewHolder> {
    public OnlineHomeWorkAdapter( List<HomeWorkBean.DataBean.PaperlistBean> data) {
        super(R.layout.item_homework,data);
        }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkBean.DataBean.PaperlistBean item) {

        helper.setText(R.id.tv_home_work,item.getPapername());


        }
}
