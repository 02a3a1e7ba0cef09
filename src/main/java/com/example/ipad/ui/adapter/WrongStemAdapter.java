/*
 * Shows each question-stem image of a wrong-question detail in the wrong_stem_img ImageView of one
 * row. The caller supplies both the layout and the list. Glide loads whatever getImg_stem returns
 * into the view.
 */
package com.example.ipad.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisDetailsBean;

import java.util.List;

public class WrongStemAdapter extends BaseQuickAdapter<WrongThisDetailsBean.DataBean.ImgStemsBean, BaseViewHolder> {
    public WrongStemAdapter(int layoutResId, List<WrongThisDetailsBean.DataBean.ImgStemsBean> imgStems) {
        super(layoutResId, imgStems);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongThisDetailsBean.DataBean.ImgStemsBean imgStemsBean) {
        // Glide is bound to mContext, so the image request follows that context's lifecycle.
        Glide.with(mContext).load(imgStemsBean.getImg_stem()).into((ImageView) helper.getView(R.id.wrong_stem_img));
    }
}
