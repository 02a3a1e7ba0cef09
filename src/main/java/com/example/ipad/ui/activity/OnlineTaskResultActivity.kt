/*
 * Shows the graded result of an online task as a list. `initData` takes the paper id from the
 * launching intent, stores it in `pagerId` and asks `TaskResultViewModel` to load. `initView`
 * observes the model's result, and each value it delivers rebuilds the list through `updateUI`: a
 * summary header (total, right count, average progress) and one row per question. Tapping a row's
 * question text opens `QuestionActivity` with `pagerId` and that question's number.
 */
package com.example.ipad.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.weight.TaskProgressView
import com.lorsavex.xdd.ui.activity.course.vm.TaskResultViewModel

import kotlinx.android.synthetic.main.activity_onlinetaskresult_layout.*

import unnamed.QuestionBean
import unnamed.TaskResultBean

class OnlineTaskResultActivity : BaseActivityNew<Nothing>() {

    /**
     * Stays empty until `initData` reads the extras. Row click handlers read it when clicked, not
     * when the row is bound.
     */
    var pagerId: String = ""

    override fun getViewModelClass(): Class<TaskResultViewModel> {
        return TaskResultViewModel::class.java
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun initView() {
        listenerObserver();
    }


    /**
     * The observer is tied to this activity's lifecycle, so results only reach `updateUI` while it
     * is active.
     */
    private fun listenerObserver() {
        (viewModel as TaskResultViewModel).result.observe(this, object : Observer<TaskResultBean> {
            override fun onChanged(bean: TaskResultBean) {
                //更新UI显示
                updateUI(bean)
            }
        })
    }

    private fun updateUI(bean: TaskResultBean) {
        recycleview.layoutManager = LinearLayoutManager(this@OnlineTaskResultActivity)
        val diver = DividerItemDecoration(this@OnlineTaskResultActivity, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.shape_item_diver_line)
        // If the drawable does not resolve, no divider is added at all.
        drawable?.let {
            diver.setDrawable(it)
            recycleview.addItemDecoration(diver)
        }

        // The rows come straight from `bean.question`, one item per question, in that order.
        val adapter: BaseQuickAdapter<QuestionBean, BaseViewHolder> = object : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_answer_result_list_layout, bean.question) {
            override fun convert(helper: BaseViewHolder, item: QuestionBean) {
                helper.setText(R.id.txtvNum, item.num.toString())
                helper.setText(R.id.txtvUserans, item.userans.toString())
                helper.setText(R.id.txtvrightans, item.rightans.toString())

                val paint: TextPaint = helper.getView<TextView>(R.id.txtvShowQuestion).paint
                paint.flags = Paint.UNDERLINE_TEXT_FLAG //设置下划线
                // Only a result of exactly 1 counts as right. Any other value, 0 included, shows
                // the error icon and turns the right answer red.
                if (item.result == 1) { //正确
                    helper.setImageResource(R.id.imgStatus, R.drawable.ic_result_right)
                    helper.setTextColor(R.id.txtvrightans, ContextCompat.getColor(helper.itemView.context, R.color.text_gray))
                } else {
                    helper.setImageResource(R.id.imgStatus, R.drawable.ic_result_error)
                    helper.setTextColor(R.id.txtvrightans, ContextCompat.getColor(helper.itemView.context, R.color.c_F4443C))
                }

                helper.getView<TextView>(R.id.txtvShowQuestion).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // `adapterPosition` counts the header as position 0, so the first question
                        // row gets "第1题". The number passed to the next screen is `item.num`,
                        // which is taken separately from the list position.
                        QuestionActivity.start(this@OnlineTaskResultActivity, pagerId, item.num, "第${helper.adapterPosition}题")
                    }
                })
            }
        }

        val headerView = LayoutInflater.from(this).inflate(R.layout.item_header_onlinetask_result_layout, null, false)
        val txtHeaderView: TextView = headerView.findViewById(R.id.txtvResultText)
        // For example, a total of 10 and a `rightnum` of 7 give "累计10道题,答对7道题", with 7 shown in
        // red.
        txtHeaderView.text = Html.fromHtml("累计${bean.total}道题,答对<font color='#F4443C'>${bean.rightnum}</font>道题")

        val p: TaskProgressView = headerView.findViewById(R.id.taskProgress)
        p.setProgress(bean.average)

        // The header sits above all question rows, which is what shifts their adapter positions by
        // one.
        adapter.addHeaderView(headerView)
        recycleview.adapter = adapter

    }


    override fun initData() {
        // If there are no extras, nothing is loaded and `pagerId` stays empty.
        intent?.let {
            val bundle = it.extras
            bundle?.let {
                // The key must match the one written by `start`.
                pagerId = it.getString("pagerId")
                (viewModel as TaskResultViewModel).loadData(pagerId)
            }
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
    }

    companion object {

        /**
         * Callers use this to open the screen. It stores the id under the same "pagerId" key that
         * `initData` reads.
         */
        fun start(activity: Activity, paperId: String) {
            val intent = Intent(activity, OnlineTaskResultActivity::class.java)
            val bundle = Bundle()
            bundle.putString("pagerId", paperId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_onlinetaskresult_layout
    }
}
