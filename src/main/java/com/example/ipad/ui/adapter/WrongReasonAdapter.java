/*
 * Lists WrongThisReasonBean entries: each row shows the title in reason_title, using the layout id
 * given to the constructor.
 */
package com.example.ipad.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisReasonBean;

import java.util.List;

public class WrongReasonAdapter extends BaseQuickAdapter<WrongThisReasonBean, BaseViewHolder> {
    public WrongReasonAdapter(int layoutResId, List<WrongThisReasonBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongThisReasonBean item) {
        helper.setText(R.id.reason_title,item.getTitle()+"");
    }
}
