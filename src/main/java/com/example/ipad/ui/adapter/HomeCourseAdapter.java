/*
 * Binds each course card on the home list from a HomeBean.DataBean: a circle-cropped teacher
 * portrait, subject, group, teacher, lesson count, a status button and a status line. The adapter
 * calls convert for every shown row, including recycled holders, so each branch that changes a
 * view's look for one state sets it again in the other states. Both button states react to a tap
 * in the same way. The course's groupid and states go into the intent and into SPUtils, and then
 * NewCourseDetailsActivity starts.
 */
package com.example.ipad.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.HomeBean;
import com.example.ipad.ui.activity.NewCourseDetailsActivity;

import java.util.List;

public class HomeCourseAdapter extends BaseQuickAdapter<HomeBean.DataBean, BaseViewHolder> {
    /**
     * A color resource id, not a color value; the fallback subject branch resolves it through
     * getResources().getColor.
     */
    public static final int BLACK = R.color.black;

    public HomeCourseAdapter(int layoutResId, List<HomeBean.DataBean> data) {
        super(R.layout.home_recy,data);
    }

    private TextView math;

    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.DataBean item) {

        Glide.with(mContext)
                .load(item.getTeacherportrait())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into((ImageView) helper.getView(R.id.home_teacherportrait));

        helper.setText(R.id.home_subjectname,item.getSubjectname());
        helper.setText(R.id.home_groupname,item.getGroupname());
        helper.setText(R.id.home_teacher,item.getTeacher());
        // Wraps the count in the lesson-count phrase, so an amount of 12 shows as 共12节.
        helper.setText(R.id.home_amount,"共"+item.getAmount()+"节");
        // A states value of 1 gets the live label and background. Any other value, including 0 or
        // an unexpected number, takes the enter-classroom branch. Each branch sets the text,
        // background and listener, so a recycled button never keeps the other state's look.
        if (item.getStates() == 1){
            //直播中
            Button btnSeeLive = (Button) helper.getView(R.id.btn_see_live);
            btnSeeLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a tap always uses the item bound
                    // last to this holder, not one from an earlier recycling.
                    Intent intent = new Intent(mContext,NewCourseDetailsActivity.class);
                    int groupid = item.getGroupid();
                    intent.putExtra("states",item.getStates());
                    intent.putExtra("groupid",groupid);
                    // The same two values also go into the default SPUtils store, where they
                    // outlast the intent and overwrite those of the course opened before.
                    SPUtils.getInstance().put("groupid",item.getGroupid());
                    SPUtils.getInstance().put("states",item.getStates());
                    ActivityUtils.startActivity(intent);
                }
            });
           btnSeeLive.setText("正在直播");
           btnSeeLive.setBackgroundResource(R.drawable.layer_list1);

        }else {

            //非直播
            final Button btnSeeLive = (Button) helper.getView(R.id.btn_see_live);
            btnSeeLive.setText("进入课堂");
            btnSeeLive.setBackgroundResource(R.drawable.layer_list);
            btnSeeLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,NewCourseDetailsActivity.class);
                    int groupid = item.getGroupid();
                    intent.putExtra("states",item.getStates());

                    intent.putExtra("groupid",groupid);
                    SPUtils.getInstance().put("groupid",item.getGroupid());
                    SPUtils.getInstance().put("states",item.getStates());
                    ActivityUtils.startActivity(intent);
                }
            });
        }

        // The subject name must not be null here; a name matching none of the four subjects falls
        // through to the last branch. The layout's white text is set again for a recycled card.
        helper.setTextColor(R.id.home_subjectname, mContext.getResources().getColor(R.color.white));
        // The checks run in order and stop at the first substring found, so a name containing both
        // 数学 and 语文 gets the math background.
        if (item.getSubjectname().contains("数学")){

            TextView  math = (TextView) helper.getView(R.id.home_subjectname);
            math.setBackgroundResource(R.drawable.shape_home_course);

        }else if (item.getSubjectname().contains("语文")){

            TextView  math = (TextView) helper.getView(R.id.home_subjectname);
            math.setBackgroundResource(R.drawable.shape_home_course_language);

        }else if (item.getSubjectname().contains("英语")){

            TextView  math = (TextView) helper.getView(R.id.home_subjectname);
            math.setBackgroundResource(R.drawable.shape_home_course_english);

        }else if (item.getSubjectname().contains("科学")){

            TextView  math = (TextView) helper.getView(R.id.home_subjectname);
            math.setBackgroundResource(R.drawable.shape_home_course_kexue);

        }else {
            // Black text and no background; a recycled card may still have a subject's background.
            TextView  math = (TextView) helper.getView(R.id.home_subjectname);
            math.setBackgroundResource(0);
            math.setTextColor(mContext.getResources().getColor(BLACK));
            math.setText(item.getSubjectname());
        }
        // getInfo must not be null, since equals is called on it. The text is always set first,
        // and only a finished course then has it cleared, keeping just its color.
        TextView tvHomeInfo = helper.getView(R.id.home_info);
        helper.setText(R.id.home_info,item.getInfo());

        // Every branch sets a color, so a recycled line never keeps the previous course's color.
        if (item.getInfo().equals("课程已结束")){

            tvHomeInfo.setText("");
            tvHomeInfo.setTextColor(mContext.getResources().getColor(R.color.shangwan));


        }else if (item.getInfo().equals("当前正在开课中")){

            tvHomeInfo.setTextColor(mContext.getResources().getColor(R.color.zhengzai));

        }else {
            tvHomeInfo.setTextColor(mContext.getResources().getColor(R.color.shangke));

        }

    }


}
