/*
 * Shows the brokerage totals and links to related screens. Each onResume requests the summary
 * again, and the observed responseData fills three amount fields and underlines the three link
 * texts. The View-parameter methods have the android:onClick handler signature and open the
 * detail, withdrawal log, withdrawal and share screens. targetWithDraw forwards the displayed
 * wait_money text.
 */
package com.example.ipad.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.lifecycle.Observer
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.ui.activity.mine.withdraw.ApplyWithDrawActivity
import com.example.ipad.ui.activity.mine.withdraw.WithdrawLogActivity
import com.lorsavex.xdd.ui.activity.mine.vm.BrokerageViewModel
import kotlinx.android.synthetic.main.activity_brokerage_layout.*
import unnamed.DistributionBean

class MyBrokerageActivity : BaseActivityNew<Nothing>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_brokerage_layout
    }

    override fun getViewModelClass(): Class<BrokerageViewModel> {
        return BrokerageViewModel::class.java
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    MyBrokerageActivity::class.java
                )
            )
        }
    }

    override fun initView() {
        (viewModel as BrokerageViewModel).responseData.observe(this, Observer {
            updateUi(it)
        })
    }

    private fun updateUi(data: DistributionBean) {
        // The three fields receive sum_money, out_money and wait_money in that order;
        // targetWithDraw later reads wait_money back from textView22.
        textView18.text = data.sum_money
        textView20.text = data.out_money
        textView22.text = data.wait_money

        // Assigning paintFlags replaces every existing flag with only underline plus anti-alias.
        txtvShowDetail.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        txtvTixianLog.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        txtvTixian.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun onResume() {
        super.onResume()
        (viewModel as BrokerageViewModel).getMyBrokerageData()
    }


    /**
     * 跳转佣金明细
     */
    fun targetBrokerageDetail(view: View) {
        BrokerageDetailActivity.start(this)
    }

    /**
     * 跳转提现记录
     */
    fun targetBrokerageLog(view: View) {
        WithdrawLogActivity.start(this)
    }

    /**
     * 跳转至提现页面
     */
    fun targetWithDraw(view: View) {
        // The amount is the text last set from wait_money; before the first response arrives, it
        // is whatever text the layout holds.
        val withdraw = textView22.text.toString()
        ApplyWithDrawActivity.start(this,withdraw)
    }

    /**
     * 跳转至分享页面
     */
    fun targetSharePage(view: View) {
        ShareCourseActivity.start(this)
    }

    /**
     * Left empty because onResume loads the data.
     */
    override fun initData() {

    }

    override fun onError(errorCode: Int, errorMsg: String?) {

    }

    override fun createPresenter() = null
}
