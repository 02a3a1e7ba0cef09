package com.example.ipad.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongThisDetailsBean;

import java.util.List;

/**
 * Shows each answer option either as text or as an image, never both.
 */
public class WrongAnswerAdapter extends BaseQuickAdapter<WrongThisDetailsBean.DataBean.AnswersBean, BaseViewHolder> {
    public WrongAnswerAdapter(int layoutResId, List<WrongThisDetailsBean.DataBean.AnswersBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongThisDetailsBean.DataBean.AnswersBean item) {
        helper.setText(R.id.answer_option,item.getOption());
        // getImg() must not be null; an empty string means text-only.
        if (item.getImg().isEmpty()){
            helper.setText(R.id.answer_daan,item.getDaan()+"");
            // A reused holder may have shown an image option: its text is shown again and its
            // image cleared.
            helper.getView(R.id.answer_daan).setVisibility(View.VISIBLE);
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.answer_img));
        }else {
            Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.answer_img));
            TextView daan = helper.getView(R.id.answer_daan);
            // The text is hidden in the image case and shown again in the text case.
            daan.setVisibility(View.GONE);
        }
    }
}
