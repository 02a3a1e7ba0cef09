/*
 * Shows the list of brokerage entries. initView observes moneyListLiveData, and each non-null list
 * builds a new adapter that updateUI binds to the recycler view. When the list is empty, an
 * empty-state view is shown whose button opens the share-course screen. initData asks the view
 * model to fetch the list.
 */
package com.example.ipad.ui.activity.mine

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
import kotlinx.android.synthetic.main.activity_brokeragedetail.*
import unnamed.BrokerageItemBean

class BrokerageDetailActivity : BaseActivityNew<Nothing>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_brokeragedetail
    }
    override fun getViewModelClass(): Class<BrokerageViewModel> {
        return BrokerageViewModel::class.java
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(activity, BrokerageDetailActivity::class.java)
            )
        }
    }

    override fun initView() {
        (viewModel as BrokerageViewModel).moneyListLiveData.observe(this, Observer {
            // A null emission is skipped, so the list already shown stays on screen.
            it?.let { updateUI(it) }
        })
    }

    private fun updateUI(responseData: List<BrokerageItemBean>) {
        // A new adapter is created on each update and replaces the previous one when it is
        // assigned to the recycler view below.
        val adapter = object : BaseQuickAdapter<BrokerageItemBean, BaseViewHolder>(R.layout.item_brokerage_detail_layout, responseData) {
            override fun convert(helper: BaseViewHolder, item: BrokerageItemBean) {
                helper.setText(R.id.txtvNickname,item.title)
                // Name and time are joined by a comma after the label, e.g. name A and time T give
                // "分享给:A,T".
                helper.setText(R.id.txtvSoucre,"分享给:"+item.name+","+item.time)
                // The ratio goes in parentheses before the amount, e.g. ratio 10% and backmoney 5
                // give "(10%)5".
                helper.setText(R.id.txtvBackmoney,"("+item.ratio+")"+item.backmoney)
                helper.setText(R.id.txtvCourseMoney,"课程价格:"+item.amount)
            }
        }
        // The view is inflated with no parent and not attached, so the adapter decides where it
        // goes.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_brokerage_detail_layout,null,false)
        emptyView.findViewById<TextView>(R.id.txtvBtn).visibility = View.VISIBLE
        emptyView.findViewById<TextView>(R.id.txtvHintText).text = "您还未分享任何课程"
        emptyView.findViewById<TextView>(R.id.txtvBtn).text = "去分享"
        emptyView.findViewById<TextView>(R.id.txtvBtn).setOnClickListener {
            ShareCourseActivity.start(this@BrokerageDetailActivity)
        }
        // The adapter shows this view in place of rows whenever its data list is empty.
        adapter.emptyView = emptyView
        recycleview.apply {
            val decoration : DividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The custom divider drawable is set only if the resource resolves; otherwise the
            // decoration keeps its default divider.
            ContextCompat.getDrawable(context,R.drawable.shape_item_diver_line)?.let { decoration.setDrawable(it) }
            this.addItemDecoration(decoration)
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

    }

    override fun initData() {
        (viewModel as BrokerageViewModel).getMoenyList()
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
    }

    override fun createPresenter() = null
}
