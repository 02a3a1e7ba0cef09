package com.example.ipad.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.CommentBean;
import com.example.ipad.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one comment row: author, avatar, time, text, praise count, star rating and a like
 * checkbox.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean.ListBean,BaseViewHolder> {
    public CommentAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ListBean item) {
        helper.setText(R.id.comment_nickname,item.getUserinfo().getNickname());
        Glide.with(mContext).load(item.getUserinfo().getPortrait()).apply(RequestOptions.bitmapTransform(new RoundedCorners(60))).into((ImageView) helper.getView(R.id.comment_img));
        helper.setText(R.id.comment_intime,""+item.getIntime());
        helper.setText(R.id.comment_content,""+item.getContent());
        helper.setText(R.id.comment_count,""+item.getPraise());
        helper.addOnClickListener(R.id.comment_like);
        AppCompatCheckBox comment_check = (AppCompatCheckBox) helper.getView(R.id.comment_like);
        // A reused row must not keep the like of the comment it showed before.
        comment_check.setChecked(false);
        int star = item.getStar();
        RatingBar ratingbar = (RatingBar) helper.getView(R.id.comment_ratingbar);
        // Ratings above 5 are skipped, so a reused row keeps whatever rating it last showed.
        if (star<=5){
            ratingbar.setRating(star);
        }
        // A like posts event code 8 with the comment id and shows praise plus one; an unlike posts
        // code 9 and shows the stored count again. The bean's praise value is never changed here,
        // so a rebind shows the count of the last reply, with the box unticked.
        comment_check.setOnClickListener(v -> {
            if (comment_check.isChecked()){
                int cid = item.getCid();
                EventBus.getDefault().post(new EventBusBean(EventBusBean.TYPE_LIKE_TRUE,cid));
                helper.setText(R.id.comment_count,""+(item.getPraise()+1));
            }else {
                int cid = item.getCid();
                EventBus.getDefault().post(new EventBusBean(EventBusBean.TYPE_LIKE_FALSE,cid));
                helper.setText(R.id.comment_count,""+item.getPraise());

            }
        });

    }
}
