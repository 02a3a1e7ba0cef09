/*
 * Binds ranking rows. Adapter position 0 is reused as a header showing column titles, positions 1
 * to 3 show a medal icon in place of a number, and later rows show the item's rank as orange text.
 * Rows whose self flag is 1 get orange name and accuracy text; all other rows get dark grey.
 */
package com.example.ipad.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R
import com.example.ipad.bean.RankingBean

class RankingDialogAdapter(datas:ArrayList<RankingBean.UlistBean>):
    BaseQuickAdapter<RankingBean.UlistBean, BaseViewHolder>(R.layout.item_ranking_layout,datas) {
    override fun convert(helper: BaseViewHolder, item: RankingBean.UlistBean) {
        // The first data item is used up by the header row, and its fields are never shown.
        if(helper.adapterPosition==0){
            helper.setText(R.id.txtvRank, "排行")
            helper.setText(R.id.txtvName, "姓名")
            helper.setText(R.id.txtvAccuray, "正确率")

            helper.getView<TextView>(R.id.txtvRank).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }else{
            if(helper.adapterPosition<=3){
                val txtv = helper.getView<TextView>(R.id.txtvRank)
                txtv.setText("")
                // The medal is picked by adapter position, not by item.rank; the text is cleared
                // so only the left drawable shows.
                txtv.setCompoundDrawablesWithIntrinsicBounds(if(helper.adapterPosition==1) R.mipmap.ic_first
                        else if(helper.adapterPosition==2) R.mipmap.ic_two else R.mipmap.ic_three, 0, 0, 0)
            }else{
                val txtv = helper.getView<TextView>(R.id.txtvRank)
                // The medal drawable has to be removed here because recycled holders may have
                // shown one before.
                txtv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                txtv.setText(""+item.rank)
                txtv.setTextColor(mContext.resources.getColor(R.color.c_FFA354))
                txtv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            if(item.self==1){
                helper.setTextColor(R.id.txtvName,mContext.resources.getColor(R.color.c_FFA354))
                helper.setTextColor(R.id.txtvAccuray,mContext.resources.getColor(R.color.c_FFA354))
            }else{
                helper.setTextColor(R.id.txtvName,mContext.resources.getColor(R.color.c_333333))
                helper.setTextColor(R.id.txtvAccuray,mContext.resources.getColor(R.color.c_333333))
            }
            helper.setText(R.id.txtvName,item.name)
            // The accuracy value is shown as is with a percent sign appended, for example 85
            // becomes "85%".
            helper.setText(R.id.txtvAccuray,""+item.accuracy+"%")
        }
    }
}
