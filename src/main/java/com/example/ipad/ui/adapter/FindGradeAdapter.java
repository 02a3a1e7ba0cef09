/*
 * Adapter for FindBean grade items. Its convert binds nothing, so each row shows its inflated
 * layout unchanged.
 */
package com.example.ipad.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.bean.FindBean;

public class FindGradeAdapter extends BaseQuickAdapter<FindBean.DataBean.GradeBean,BaseViewHolder> {

    public FindGradeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindBean.DataBean.GradeBean item) {

    }
}
