/*
 * Shows a grid of numbered cells, one per AnswerBean, and colours each cell by whether it has been
 * answered. The submit button is enabled only when no entry still has qid == -1. Tapping a cell
 * closes the dialog and passes the 1-based question number to itemClick. Submit closes the dialog
 * and then runs commit. Answer state is read when the content view is set up and when each cell is
 * bound, so the caller's list must be filled in before the dialog is built.
 */
package com.example.ipad.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.addapp.pickers.common.BaseDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R
import kotlinx.android.synthetic.main.dialog_answer_card_layout.view.*

import unnamed.AnswerBean

class AnswerCardDialog(
    activity: Activity?,
    val list: ArrayList<AnswerBean>,
    val itemClick: (Int) -> Unit,
    val commit: () -> Unit
) : BaseDialog<View>(activity) {

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        // The width is the screen width minus 64 pixels, so a 1024-pixel screen gives a 960-pixel
        // dialog.
        setWidth(screenWidthPixels - 64)
    }

    override fun makeContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_answer_card_layout, null, false)
    }

    override fun setContentViewAfter(contentView: View) {
        super.setContentViewAfter(contentView)

        // Submitting is only allowed once every question has an answer (qid == -1 means unanswered)
        if (list.filter { it.qid == -1 }.isEmpty()) {
            contentView.textView9.visibility = View.INVISIBLE
            contentView.txtvSubmit.isEnabled = true
        } else {
            contentView.textView9.visibility = View.VISIBLE
            contentView.txtvSubmit.isEnabled = false
        }

        contentView.txtvSubmit.setOnClickListener {
            // The dialog is dismissed before commit runs.
            dismiss()
            commit()
        }

        contentView.imgClose.setOnClickListener {
            dismiss()
        }

        // Five cells per row, so 23 questions fill four full rows plus one row of three.
        contentView.recyclerView2.layoutManager = GridLayoutManager(activity, 5)
        val adapter = object : BaseQuickAdapter<AnswerBean, BaseViewHolder>(
            R.layout.item_answer_card_layout,
            list
        ) {
            override fun convert(helper: BaseViewHolder, item: AnswerBean) {
                // The label is the adapter position plus one, so the first bean shows "1".
                helper.setText(R.id.txtvItem, (helper.adapterPosition + 1).toString())
                if (item.qid == -1) {
                    helper.setBackgroundRes(R.id.txtvItem, R.drawable.shape_answer_status_default)
                    helper.setTextColor(
                        R.id.txtvItem,
                        ContextCompat.getColor(activity, R.color.text_gray)
                    )
                } else {
                    helper.setBackgroundRes(R.id.txtvItem, R.drawable.shape_answer_status_checked)
                    helper.setTextColor(
                        R.id.txtvItem,
                        ContextCompat.getColor(activity, R.color.c_F19149)
                    )
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            // Adding one matches the cell label, so tapping the third cell reports 3.
            itemClick(position + 1)
        }
        contentView.recyclerView2.adapter = adapter
    }
}
