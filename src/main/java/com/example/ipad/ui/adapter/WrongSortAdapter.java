/*
 * Binds each WrongSortBean to one row of R.layout.wrong_item_sort and opens
 * WrongThisDetailsActivity when the row is tapped. Each row shows the bean's name, a caption built
 * from its count, and a progress bar set from that count. The tap handler passes on the row's
 * point id and name, plus the "subjectid" value read from SPUtils at the moment of the click.
 */
package com.example.ipad.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ipad.R;
import com.example.ipad.bean.WrongSortBean;
import com.example.ipad.ui.activity.WrongThisDetailsActivity;
import com.example.ipad.wxapi.CustomizedProgressBar;

public class WrongSortAdapter extends BaseQuickAdapter<WrongSortBean, BaseViewHolder> {
    private String pointid;
    /**
     * Reassigned on every bind, so it only points at the progress bar of the row bound most
     * recently.
     */
    private CustomizedProgressBar progressBar_wrong;

    public WrongSortAdapter(int layoutResId) {
        super(R.layout.wrong_item_sort);
    }
    @Override
    protected void convert(BaseViewHolder helper, WrongSortBean item) {

            helper.setText(R.id.sort_pointname, ""+item.getDname());
            helper.setText(R.id.sort_pointcount, "已收入错题"+item.getCount()+"道");
            progressBar_wrong = helper.getView(R.id.progressBar_wrong);
            // The count is a String, so Integer.parseInt converts it ("12" gives 12). It throws
            // NumberFormatException if the count is null or not a decimal integer.
            progressBar_wrong.setCurrentCount(Integer.parseInt(item.getCount()));

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {    Intent  intent = new Intent(mContext, WrongThisDetailsActivity.class);

                    // Read when the row is tapped, so the click uses whatever value is stored
                    // under "subjectid" at that time, not the value present at bind time.
                    String subjectid = SPUtils.getInstance().getString("subjectid");
                    intent.putExtra("pointid",item.getPointid());
                    intent.putExtra("pointname",item.getDname());
                    intent.putExtra("subjectid",subjectid);
                    mContext.startActivity(intent);
                }
            });
        }
}
