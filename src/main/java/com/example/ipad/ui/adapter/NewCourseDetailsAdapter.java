/*
 * Shows a course's lesson directory as a two-level list: title rows of type 1 (DirBean) and lesson
 * rows of type 2 (ListBean), each with its own layout. Lesson rows show a title, a time, a replay,
 * upload or live badge, and a highlight for the lesson tapped last. Tapping a lesson has one of
 * two results. If a live class was flagged at construction, a warning dialog appears. Otherwise
 * the adapter records the lesson's position, redraws the list and posts the lesson bean on the
 * default EventBus.
 */
package com.example.ipad.ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ipad.R;
import com.example.ipad.bean.NewCourseDetailsBean;
import com.example.ipad.bean.SendCommentBean;
import com.example.ipad.di.presenter.NewCourseDetailsPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewCourseDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements NewCourseDetailsPresenter.INewCourseDetailsView {
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    private NewCourseDetailsPresenter newCourseDetailsPresenter;
    /**
     * Adapter position of the lesson tapped last; -1 matches no row, so nothing is highlighted
     * before the first tap.
     */
    private int currentPlayingPosition = -1; // 当前正在播放的条目位置
    /**
     * Set only by the constructor; while true, every lesson tap just shows the warning dialog and
     * posts nothing.
     */
    private boolean nowIsPlaying; // 当前是否正在直播


    public NewCourseDetailsAdapter(List<MultiItemEntity> data,boolean nowIsPlaying) {

        super(data);
        // Each entity's getItemType must return 1 or 2 to get one of these layouts, and convert's
        // switch handles only these two values.
        addItemType(TYPE_LEVEL_1, R.layout.coursedetailstitle_item);
        addItemType(TYPE_LEVEL_2, R.layout.coursedetailslist_item);
        this.nowIsPlaying = nowIsPlaying;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {

        int type = item.getItemType();

        switch (type) {
            case TYPE_LEVEL_1:

                helper.setText(R.id.course_details_title, ((NewCourseDetailsBean.DirBean) item).getTitle() + "");
                // Binding a title row expands every expandable item, so the lessons under each
                // title are listed without a tap.
                expandAll();
                break;
            case TYPE_LEVEL_2:

                newCourseDetailsPresenter = new NewCourseDetailsPresenter(this);

                final NewCourseDetailsBean.DirBean.ListBean playroomBean = (NewCourseDetailsBean.DirBean.ListBean) item;

                helper.setText(R.id.course_details_name,playroomBean.getTitle() + "");
                helper.setText(R.id.course_details_times,playroomBean.getTimes()+"");

                ImageView courseDetailsTypeimg = helper.getView(R.id.course_details_typeimg);

                // isvod 0 shows the uploading badge and 1 the replay badge. The state check below
                // runs afterwards, so a lesson with state 1 ends with the live badge and text
                // whatever its isvod is.
                if (playroomBean.getIsvod() == 0) {
                    Glide.with(mContext).load(R.drawable.ic_shangchuan).into(courseDetailsTypeimg);
                    helper.setText(R.id.course_details_type, "视频上传中");
                    helper.setTextColor(R.id.course_details_type, mContext.getResources().getColor(R.color.shangchuanzhong));
                } else if (playroomBean.getIsvod() == 1) {
                    Glide.with(mContext).load(R.drawable.ic_kehuikan).into(courseDetailsTypeimg);
                    helper.setText(R.id.course_details_type, "可回看");
                    helper.setTextColor(R.id.course_details_type, mContext.getResources().getColor(R.color.kehuikan));
                }

                if (playroomBean.getState() == 1) {
                    Glide.with(mContext).load(R.mipmap.bg_course_details_live).into(courseDetailsTypeimg);
                    helper.setText(R.id.course_details_type, "正在直播中");
                    helper.setTextColor(R.id.course_details_type, mContext.getResources().getColor(R.color.zhibozhong));
                    helper.setTextColor(R.id.course_details_name, mContext.getResources().getColor(R.color.kehuikan));
                }

                // getTimes() must not be null; the view is shown again for a reused holder that
                // hid it.
                if (playroomBean.getTimes().isEmpty()) {
                    helper.getView(R.id.course_details_times).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.course_details_times).setVisibility(View.VISIBLE);
                }

                // Every lesson row is recolored on each bind: the row at currentPlayingPosition
                // gets sex_true and all others get black. This runs after the state check, so it
                // sets the name color last.
                if(currentPlayingPosition == helper.getAdapterPosition()){
                    helper.setTextColor(R.id.course_details_name,mContext.getResources().getColor(R.color.sex_true));
                    helper.setTextColor(R.id.course_details_times,mContext.getResources().getColor(R.color.sex_true));
                }else {
                    helper.setTextColor(R.id.course_details_name, Color.parseColor("#000000"));
                    helper.setTextColor(R.id.course_details_times, Color.parseColor("#000000"));
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (nowIsPlaying){

                            new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("当前正在直播上课,不能进行点播")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();

                        }else {

                            // The position is read at tap time, so it matches the row's current
                            // place. notifyDataSetChanged rebinds all rows to move the highlight.
                            // For example, after a tap on row 4, row 4 turns sex_true and the row
                            // highlighted before goes back to black.
                            currentPlayingPosition = helper.getAdapterPosition();
                            notifyDataSetChanged();

                            // The lesson bean itself is the event, so subscribers for
                            // NewCourseDetailsBean.DirBean.ListBean on the default bus receive it
                            // after the highlight has been updated.
                            EventBus.getDefault().post(playroomBean);

                        }
                    }
                });

                break;
        }

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int resultCode, String msg) {

    }

    @Override
    public void newCourseDetailsResult(NewCourseDetailsBean newCourseDetailsBean) {

    }

    @Override
    public void sendcommentResult(SendCommentBean sendCommentBean) {

    }

}
