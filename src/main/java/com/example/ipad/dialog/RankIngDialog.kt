/*
 * Shows a modal ranking summary for one RankingBean passed in through the fragment arguments.
 * newInstance stores the bean, and onViewCreated reads it back and hands it to updateUI. updateUI
 * fills the answer texts and builds the rows for the RecyclerView. The window background is
 * cleared so that only the inflated layout is drawn.
 */
package com.example.ipad.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.ipad.R
import com.example.ipad.bean.RankingBean
import com.example.ipad.ui.adapter.RankingDialogAdapter

class RankIngDialog : DialogFragment() {

    companion object {
        /**
         * The bean goes into the arguments Bundle so it survives fragment recreation, and
         * putSerializable requires RankingBean to be Serializable.
         */
        fun newInstance(
            answerBean: RankingBean
        ) = RankIngDialog().apply {
            arguments = Bundle().apply {
                putSerializable("bean", answerBean)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ranking_layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside touches are both disabled, so the raking_close icon is the only
        // way to close the dialog.
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        requireView().findViewById<ImageView>(R.id.raking_close).setOnClickListener {
            dialog?.dismiss()
        }
        // Without arguments nothing is filled in, and a missing "bean" entry makes the cast throw.
        arguments?.let {
            updateUI(it.getSerializable("bean") as RankingBean)
        }

    }

    private fun updateUI(bean: RankingBean) {
        // accuracy is shown in its raw toString form, with no formatting.
        requireView().findViewById<TextView>(R.id.textView8).text = bean.accuracy.toString()
        requireView().findViewById<TextView>(R.id.txtvMyAnswer).text =
            "本题你的答案:" + (bean.useranswer ?: "")

        requireView().findViewById<TextView>(R.id.txtvRightAnswer).text =
            "本题正确答案:" + (bean.rightanswer ?: "")
        requireView().findViewById<TextView>(R.id.txtvResult).text =
            "累计${bean.coursenum}题,答对${bean.rightnum}道题"

        // First row is an empty placeholder entry, followed by the top three
        val rows = mutableListOf<RankingBean.UlistBean>()
        rows.add(RankingBean.UlistBean())
        // A null list counts as size 0. For example, with five entries where the user (self == 1)
        // is fourth, the rows are the placeholder, entries one to three, then entry four. If the
        // user is second, only the placeholder and the top three are added.
        if (bean.ulist?.size ?: 0 >= 3) {
            val selfInTopThree = bean.ulist?.subList(0, 3)?.filter {
                it.self == 1
            }
            bean.ulist?.subList(0, 3)?.let { rows.addAll(it) }
            if (selfInTopThree != null) {
                // The current user is not in the top three, so append their own entry
                if (selfInTopThree.size <= 0) {
                    bean.ulist?.filter {
                        it.self == 1
                    }?.let { rows.addAll(it) }
                }
            }
        } else {
            // With fewer than three entries, all of them are appended without any self check.
            bean.ulist?.let { rows.addAll(it) }
        }
        val mRecy = requireView().findViewById<RecyclerView>(R.id.raking_recy)
        mRecy.layoutManager = LinearLayoutManager(activity)
        mRecy.adapter = RankingDialogAdapter(ArrayList(rows))

    }

}
