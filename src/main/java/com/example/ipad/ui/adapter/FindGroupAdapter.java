/*
 * Binds FindBean group items to rows that always inflate find_recy. Each row shows name, subject,
 * lesson count, teacher, an enrolment label and a Glide-loaded image.
 */
package com.example.ipad.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.FindBean;

import java.util.List;

public class FindGroupAdapter extends BaseQuickAdapter<FindBean.DataBean.GroupBean,BaseViewHolder> {

    public FindGroupAdapter(int layoutResId, List<FindBean.DataBean.GroupBean> group) {
        super(R.layout.find_recy,group);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindBean.DataBean.GroupBean item) {
        helper.setText(R.id.find_class_name,item.getGroupname());
        helper.setText(R.id.find_class_course,"课程："+item.getSubject());
        // The amount is wrapped in a count label, so 12 is shown as "共12节课".
        helper.setText(R.id.find_class_num,"共"+item.getAmount()+"节课");
        helper.setText(R.id.find_class_teacher,"老师："+item.getTeacher());
        // Only ispay 1 shows the enrolled label. Any other value, including 0, shows not enrolled.
        if (item.getIspay()==1) {
            helper.setText(R.id.find_class_apply,"已报名");
        } else {
            helper.setText(R.id.find_class_apply,"未报名");
        }
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.find_class_img));


    }
}
