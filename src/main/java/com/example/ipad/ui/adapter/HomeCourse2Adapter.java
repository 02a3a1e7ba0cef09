/*
 * Binds HomeBean.DataBean items to rows that always inflate home_recy_2. Each row shows the group
 * name, a circle-cropped teacher portrait, the subject, the teacher and the lesson count. The
 * subject label's background is chosen by a keyword in the subject name. The button's text and
 * background depend on getStates(). Both button branches open NewCourseDetailsActivity with the
 * same "states" and "groupid" extras, and also save both values in SPUtils.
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

public class HomeCourse2Adapter extends BaseQuickAdapter<HomeBean.DataBean, BaseViewHolder> {



    private TextView math;

    public HomeCourse2Adapter(int layoutResId, List<HomeBean.DataBean> data) {
        super(R.layout.home_recy_2,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.DataBean item) {

        helper.setText(R.id.home_groupname,item.getGroupname());

        Glide.with(mContext).load(item.getTeacherportrait()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.home_teacherportrait));

        helper.setText(R.id.home_subjectname,item.getSubjectname());

        helper.setText(R.id.home_teacher,item.getTeacher()
        );

        // A count of 8 is shown as "共8节".
        helper.setText(R.id.home_amount,"共"+item.getAmount()+"节");

        // Keywords are checked in the order math, Chinese, English, science, and the first match
        // wins. A name containing both "数学" and "英语" gets the math background. A name with none of
        // the four keywords gets no background set here.
        if (item.getSubjectname().contains("数学")) {
            TextView view = (TextView) helper.getView(R.id.home_subjectname);
            view.setBackgroundResource(R.drawable.shape_home_course);
        } else if (item.getSubjectname().contains("语文")) {
            TextView view = (TextView) helper.getView(R.id.home_subjectname);
            view.setBackgroundResource(R.drawable.shape_home_course_language);
        } else if (item.getSubjectname().contains("英语")) {
            TextView view = (TextView) helper.getView(R.id.home_subjectname);
            view.setBackgroundResource(R.drawable.shape_home_course_english);
        } else if (item.getSubjectname().contains("科学")) {
            TextView view = (TextView) helper.getView(R.id.home_subjectname);
            view.setBackgroundResource(R.drawable.shape_home_course_kexue);
        }
        // Only states 1 gets the live label and layer_list1. Every other value gets the
        // enter-classroom label and layer_list.
        if (item.getStates()==1) {
            Button live2 = (Button)helper.getView(R.id.btn_see_live2);
            live2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,NewCourseDetailsActivity.class);
                    int id = item.getGroupid();
                    intent.putExtra("states",item.getStates());
                    intent.putExtra("groupid",id);
                    // The same values are also saved in SPUtils, overwriting those stored by any
                    // earlier tap.
                    SPUtils.getInstance().put("groupid",item.getGroupid());
                    SPUtils.getInstance().put("states",item.getStates());
                    ActivityUtils.startActivity(intent);
                }
            });
            live2.setText("正在直播");
            live2.setBackgroundResource(R.drawable.layer_list1);
        } else {
            Button see_live2 = (Button)helper.getView(R.id.btn_see_live2);
            see_live2.setText("进入课堂");
            see_live2.setBackgroundResource(R.drawable.layer_list);
            // This tap does the same as the live branch. The two branches differ only in the
            // button's text and background.
            see_live2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,NewCourseDetailsActivity.class);
                    int id = item.getGroupid();
                    intent.putExtra("states",item.getStates());
                    intent.putExtra("groupid",id);
                    SPUtils.getInstance().put("groupid",item.getGroupid());
                    SPUtils.getInstance().put("states",item.getStates());
                    ActivityUtils.startActivity(intent);
                }
            });
        }


    }

}
