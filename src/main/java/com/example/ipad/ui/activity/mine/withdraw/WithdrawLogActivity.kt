/*
 * Lists the user's withdrawal records. initView subscribes to BrokerageViewModel.withDrawLiveData,
 * and initData calls getWithDrawLog. Each non-null list emitted goes to updateUI. updateUI builds
 * a new BaseQuickAdapter with a custom empty view and attaches it, with a divider and a vertical
 * layout manager, to recycleviewWithDrawalog.
 */
package com.example.ipad.ui.activity.mine.withdraw

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.lorsavex.xdd.ui.activity.mine.vm.BrokerageViewModel

import kotlinx.android.synthetic.main.activity_withdraw_log_layout.*

import unnamed.WithDrawLogBean

class WithdrawLogActivity : BaseActivityNew<Nothing>() {

    companion object{
        fun start(activity: Activity){
            activity.startActivity(Intent(activity,WithdrawLogActivity::class.java))
        }
    }

    override fun getViewModelClass(): Class<BrokerageViewModel> {
        return BrokerageViewModel::class.java
    }

    override fun createPresenter() = null

    override fun getLayoutId() = R.layout.activity_withdraw_log_layout

    override fun initView() {
        (viewModel as BrokerageViewModel).withDrawLiveData.observe(this, object : Observer<List<WithDrawLogBean>?> {
            override fun onChanged(listData: List<WithDrawLogBean>?) {
                // A null list is skipped. An empty list still reaches updateUI, so the empty view
                // appears.
                listData?.let { updateUI(it) }
            }

        })
    }

    /**
     * Each call creates a new adapter over listData instead of updating an existing one.
     */
    private fun updateUI(listData: List<WithDrawLogBean>) {
        val withdrawLogAdapter = object : BaseQuickAdapter<WithDrawLogBean, BaseViewHolder>(
            R.layout.item_withdraw_log_layout, listData) {
            // Binds one record per row. Time, name and money are shown as given.
            override fun convert(helper: BaseViewHolder, item: WithDrawLogBean) {
                helper.setText(R.id.txtvTime, item.time)
                helper.setText(R.id.txtvName, item.name)
                helper.setText(R.id.txtvmoney, item.money)
                // State "1" gets the first label and the highlight colour. Any other value,
                // including null, gets the second label and gray.
                helper.setText(
                    R.id.txtvstate, if (item.state == "1") {
                        "打款中"
                    } else {
                        "已完成"
                    }
                )
                if(item.state == "1"){
                    helper.setTextColor(R.id.txtvstate,ContextCompat.getColor(helper.itemView.context,R.color.c_FED24F))
                }else{
                    helper.setTextColor(R.id.txtvstate,ContextCompat.getColor(helper.itemView.context,R.color.text_gray))
                }
            }

        }
        // Inflated with no parent. The hint text is replaced and the button is hidden, because
        // this list offers no action when empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_brokerage_detail_layout,null,false)
        emptyView.findViewById<TextView>(R.id.txtvHintText).run {
            this.text = "暂时没有任何提现记录"
        }
        emptyView.findViewById<TextView>(R.id.txtvBtn).run {
            this.visibility = View.GONE
        }
        // BaseQuickAdapter shows this view in place of rows when listData is empty.
        withdrawLogAdapter.setEmptyView(emptyView)
        recycleviewWithDrawalog.run {
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(context, R.drawable.shape_item_diver_line)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            drawable?.let {
                itemDecoration.setDrawable(it)
            }
            addItemDecoration(itemDecoration)
            layoutManager = LinearLayoutManager(context)
            adapter = withdrawLogAdapter
        }
    }

    override fun initData() {
        (viewModel as BrokerageViewModel).getWithDrawLog()
    }

    /**
     * Load errors are ignored, so a failed request leaves the list as it was.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {

    }


}
