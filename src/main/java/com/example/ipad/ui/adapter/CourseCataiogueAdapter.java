/*
 * Binds a two-level course catalogue. Level-1 DirBean rows are chapter headers that expand or
 * collapse their lessons when tapped. Level-2 SubjectBean rows are lessons whose colours, icon and
 * tap action depend on getState(). State 0 only shows a not-started toast. State 1 needs ispay 1,
 * sends a record request and opens MeetingBoardActivity. Any other state opens BuchActivity with
 * the video path when the course is paid or priced "0.00". Purchase status, price, uid and
 * realname are read from SPUtils when a row is tapped. The adapter is also the view for its own
 * RecordPresenter.
 */
package com.example.ipad.ui.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.MyContext;
import com.example.ipad.R;
import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.bean.RecordBean;
import com.example.ipad.di.constant.IRecordContract;
import com.example.ipad.di.presenter.RecordPresenter;
import com.example.ipad.meetingboard.MeetingBoardActivity;
import com.example.ipad.ui.activity.BuchActivity;

import java.util.List;

public class CourseCataiogueAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> implements IRecordContract.RecordView {

    /**
     * convert casts items by these codes, so an item reporting 1 must be a DirBean and one
     * reporting 2 a SubjectBean, or the cast throws ClassCastException.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    private RecordPresenter recordPresenter;

    public CourseCataiogueAdapter( List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_course_catalogue_one);
        addItemType(TYPE_LEVEL_2, R.layout.item_course_catalogue_two);
        // One presenter per adapter, attached to the adapter itself, so record replies arrive in
        // showData below.
        recordPresenter = new RecordPresenter();
        recordPresenter.attachView(this);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // Items with any other type code are left unbound.
        switch (item.getItemType()) {
            case TYPE_LEVEL_1:

                CourseDetailsBean.DataBean.DirBean  bean = (CourseDetailsBean.DataBean.DirBean) item;
                helper.setText(R.id.tv_item_course_cataiogue_one_number,bean.getI()+"");
                helper.setText(R.id.tv_item_course_cataiogue_one_title,bean.getTitle()+"");
                View icon = helper.getView(R.id.tv_item_course_cataiogue_one_title);
                    if (bean.isExpanded()) {
                        icon.setRotation(0);
                    } else {
                        icon.setRotation(0);
                    }
                helper.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at tap time rather than captured at bind
                                // time, because expanding or collapsing earlier chapters inserts
                                // or removes rows and shifts later positions.
                                int pos = helper.getAdapterPosition();

                                // The bean's expanded flag decides the direction, so a second tap
                                // on the same header reverses the first.
                                if (bean.isExpanded()) {
                                    collapse(pos);
                                } else {
                                    expand(pos);
                                }
                            }
                        }
                );

                break;
            case TYPE_LEVEL_2:

                CourseDetailsBean.DataBean.DirBean.SubjectBean subjectBean = (CourseDetailsBean.DataBean.DirBean.SubjectBean)item;
                int state = subjectBean.getState();


                // Not-started lessons keep a black number. The title and time turn to the
                // highlight colour only when mIsClick is set.
                if (subjectBean.getState() == 0){
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_number)).setTextColor(mContext.getResources().getColor(R.color.colorblack));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_title)).setTextColor(mContext.getResources().getColor(subjectBean.ismIsClick() ? R.color.sex_true : R.color.colorblack));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_start_time)).setTextColor(mContext.getResources().getColor(subjectBean.ismIsClick() ? R.color.sex_true : R.color.colorblack));

                    helper.setText(R.id.tv_item_course_cataiogue_two_number,subjectBean.getP()+"");
                    helper.setText(R.id.tv_item_course_cataiogue_two_title,subjectBean.getTitle()+"");
                    helper.getView(R.id.tv_item_course_cataiogue_two_start_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_course_cataiogue_two_start_time,subjectBean.getStarttime());

                    ImageView iv = (ImageView) helper.getView(R.id.iv_live);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.bg_not_play_false);
                    // A not-started lesson only shows a toast and opens nothing.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "课程未开始", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (subjectBean.getState() == 1){

                    // This runs on every bind of a live row, so the stored dirid is that of the
                    // last live row bound, not of the row tapped.
                    SPUtils.getInstance().put("dirid",subjectBean.getDirid());
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_number)).setTextColor(mContext.getResources().getColor(R.color.sex_true));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_title)).setTextColor(mContext.getResources().getColor(R.color.sex_true));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_start_time)).setTextColor(mContext.getResources().getColor(R.color.sex_true));

                    helper.setText(R.id.tv_item_course_cataiogue_two_number,subjectBean.getP()+"");
                    helper.setText(R.id.tv_item_course_cataiogue_two_title,subjectBean.getTitle()+"");
                    helper.getView(R.id.tv_item_course_cataiogue_two_start_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_course_cataiogue_two_start_time,subjectBean.getStarttime());

                    ImageView iv = (ImageView) helper.getView(R.id.iv_live);
                    iv.setVisibility(View.VISIBLE);

                    Glide.with(mContext).load(R.mipmap.bg_course_details_live).into(iv);

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Purchase status is read at tap time, so a purchase stored after the
                            // row was bound takes effect without a rebind. Any value other than 1
                            // shows the buy-first toast.
                            int ipayid = SPUtils.getInstance().getInt("ispay");
                            if (ipayid == 1){

                                SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();
                                int uid = SPUtils.getInstance().getInt("uid", 0);

                                // The record request goes out before the meeting screen opens. Its
                                // reply is not used, because showData is empty.
                                recordPresenter.requestData(subjectBean.getDirid(),SPUtils.getInstance().getInt("uid", 0),1);
                                String realname = SPUtils.getInstance().getString("realname");
                                // groupname comes from MyContext's SharedPreferences, not from
                                // SPUtils, and is "" when absent.
                                String groupname = sharedPreferences.getString("groupname","");
                                // uid is passed as text and is "0" when no uid is stored, because
                                // of the default of 0 above.
                                MeetingBoardActivity.actionStart(mContext,""+subjectBean.getDirid(),groupname,realname,String.valueOf(uid));

                            }else {
                                Toast.makeText(mContext, "请先购买", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }else {
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_number)).setTextColor(mContext.getResources().getColor(subjectBean.ismIsClick() ? R.color.sex_true : R.color.colorblack));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_title)).setTextColor(mContext.getResources().getColor(subjectBean.ismIsClick() ? R.color.sex_true : R.color.colorblack));
                    ((TextView)helper.getView(R.id.tv_item_course_cataiogue_two_start_time)).setTextColor(mContext.getResources().getColor(subjectBean.ismIsClick() ? R.color.sex_true : R.color.colorblack));

                    helper.setText(R.id.tv_item_course_cataiogue_two_number,subjectBean.getP()+"");
                    helper.setText(R.id.tv_item_course_cataiogue_two_title,subjectBean.getTitle()+"");
                    // Lessons in any other state hide the start time. The icon shows the
                    // not-play-false image when mIsClick is set, and the not-play image otherwise.
                    helper.getView(R.id.tv_item_course_cataiogue_two_start_time).setVisibility(View.GONE);
                    ImageView iv = (ImageView) helper.getView(R.id.iv_live);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(subjectBean.ismIsClick() ? R.mipmap.bg_not_play_false : R.mipmap.bg_not_play);
                    helper.itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int pathline = ((CourseDetailsBean.DataBean.DirBean.SubjectBean)item).getPathline();
                                    String vodpath = ((CourseDetailsBean.DataBean.DirBean.SubjectBean)item).getVodpath();
                                    int ipayid = SPUtils.getInstance().getInt("ispay");
                                    String string = SPUtils.getInstance().getString("x_price");
                                    // free courses can be played without purchase
                                    if (ipayid == 1 || string.equals("0.00")) {
                                        // A null or empty video path shows a toast and starts
                                        // nothing, even for a paid course.
                                        if (TextUtils.isEmpty(vodpath)) {
                                            ToastUtils.showLong("视频未上传,请稍后重试");
                                        } else {
                                            Intent intent = new Intent(mContext, BuchActivity.class);
                                            // BuchActivity receives the state, line and path as
                                            // read from the item at tap time, and the dirid as
                                            // text.
                                            intent.putExtra("state",((CourseDetailsBean.DataBean.DirBean.SubjectBean)item).getState());
                                            intent.putExtra("pathline", pathline);
                                            intent.putExtra("vodpath", vodpath);
                                            intent.putExtra("dirId",((CourseDetailsBean.DataBean.DirBean.SubjectBean)item).getDirid()+"");
                                            mContext.startActivity(intent);
                                        }

                                    } else {
                                        ToastUtils.showLong("请先购买");
                                    }
                                }
                            });

                }

                break;

        }
    }

    /**
     * Replies to the record request sent from live rows are not used.
     */
    @Override
    public void showData(RecordBean data) {

    }
}
