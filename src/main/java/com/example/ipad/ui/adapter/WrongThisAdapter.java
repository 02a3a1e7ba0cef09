/*
 * Lists WrongThisBean items, each row showing the bean's image loaded by Glide into
 * wrong_item_img. The super call fixes the layout to R.layout.wrongthis_item, whatever id is
 * passed in.
 */
package com.example.ipad.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisBean;

import java.util.List;

public class WrongThisAdapter extends BaseQuickAdapter<WrongThisBean, BaseViewHolder> {

    public WrongThisAdapter(int layoutResId, List<WrongThisBean> data) {
        super(R.layout.wrongthis_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WrongThisBean item) {
             Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.wrong_item_img));
    }
}
