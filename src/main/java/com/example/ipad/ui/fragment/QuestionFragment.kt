/*
 * Shows one question from the shared OnlineTaskViewModel. initData reads the isShowResult
 * argument, observes currentQuesiton and then calls getPaperData, so each Question the view model
 * emits is passed to updateUI. updateUI wraps the stem's $-delimited math for the MathView,
 * prefixes it with the type label, and rebuilds the stem-image and answer lists. It uses the one
 * divider decoration that initView creates, so that decoration must exist before the first update.
 * Unless isShowResult is set, taps on an option change the selected flags of that question's
 * Answer objects directly.
 */
package com.example.ipad.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.ipad.R
import com.example.ipad.base.BaseFragmentNew
import com.example.ipad.ui.activity.vm.QUESIONTYPE
import com.example.ipad.ui.activity.vm.QUESTION_DANXUAN
import com.example.ipad.ui.activity.vm.QUESTION_PANDUAN
import com.example.ipad.ui.adapter.AnswerAdapter
import com.example.ipad.ui.adapter.StemimgAdapter
import com.lorsavex.xdd.ui.activity.course.vm.OnlineTaskViewModel
import io.github.kexanie.library.MathView
import kotlinx.android.synthetic.main.fragment_question_layout.*
import unnamed.Answer
import unnamed.Question

class QuestionFragment : BaseFragmentNew() {
    override fun getViewModelClass(): Class<OnlineTaskViewModel> {
        return OnlineTaskViewModel::class.java
    }

    /**
     * One decoration object is shared by both lists. It is removed before being re-added so
     * repeated updates do not stack dividers.
     */
    lateinit var itemDiverDecora: DividerItemDecoration
    /**
     * When true, no click listener is attached, so the options are shown but cannot be changed.
     */
    var isShowResult: Boolean = false
    override fun createPresenter(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.fragment_question_layout

    override fun initData() {
        arguments?.run {
            isShowResult = getBoolean("isShowResult")
        }

        (viewModel as OnlineTaskViewModel).currentQuesiton.observe(viewLifecycleOwner, Observer {
            updateUI(it)
        })

        (viewModel as OnlineTaskViewModel).getPaperData()
    }

    private fun updateUI(question: Question) {
        val rawStem = question.stem
        //replace $ by \\( or \\)
        var add_bracket_stem = 1

        val stringBuilder = StringBuilder()
        for (i in rawStem) {
            if (i == '$') {
                if (add_bracket_stem != 0) {
                    stringBuilder.append("\\(")
                    add_bracket_stem = 0
                } else {
                    stringBuilder.append("\\)")
                    add_bracket_stem = 1
                }
            } else stringBuilder.append(i)
        }

        val stem = stringBuilder.toString()
        // The type label is looked up in QUESIONTYPE by question.type and shown in parentheses
        // before the stem.
        txtvStem.text = "(${QUESIONTYPE[question.type]}) $stem"
        if (question.stemimg.isNotEmpty()) {
            //题干图片
            if (recyclerStemImg.itemDecorationCount > 0) {
                recyclerStemImg.removeItemDecoration(itemDiverDecora)
            }
            context?.run {
                val drawable = ContextCompat.getDrawable(context!!, R.drawable.space_diverline_a)
                if (drawable != null)
                    itemDiverDecora.setDrawable(drawable)
            }
            recyclerStemImg.addItemDecoration(itemDiverDecora)
            // A new layout manager and adapter are set on every update, replacing the ones from
            // the previous question.
            recyclerStemImg.layoutManager = LinearLayoutManager(getContext())
            recyclerStemImg.adapter = StemimgAdapter(question.stemimg)
            recyclerStemImg.visibility = View.VISIBLE
        } else {
            // Clearing the adapter drops the previous question's images as well as hiding the
            // list.
            recyclerStemImg.adapter = null
            recyclerStemImg.visibility = View.GONE
        }

        if (question.answer.isNotEmpty()) {
            //选择题或者填空题的答案
            if (recyclerAnswer.itemDecorationCount > 0) {
                recyclerAnswer.removeItemDecoration(itemDiverDecora)
            }
            context?.run {
                val drawable = ContextCompat.getDrawable(context!!, R.drawable.space_diverline_a)
                if (drawable != null)
                    itemDiverDecora.setDrawable(drawable)
            }
            recyclerAnswer.addItemDecoration(itemDiverDecora)
            recyclerAnswer.layoutManager = LinearLayoutManager(getContext())
            // The adapter gets both the option list and question.uans.
            val answerAdapter = AnswerAdapter(question.answer, question.uans)
            recyclerAnswer.adapter = answerAdapter

            if (!isShowResult) {
                answerAdapter.setOnItemClickListener { _, _, position ->
                    if (question.type == QUESTION_DANXUAN || question.type == QUESTION_PANDUAN) {
                        // For single-choice and true/false questions, every option is cleared and
                        // then only the tapped one is set, so exactly one stays selected.
                        answerAdapter.data.forEach { answer -> answer.selected = false }
                        answerAdapter.data[position].selected = true
                        answerAdapter.notifyItemRangeChanged(0, answerAdapter.itemCount);
                    } else {
                        val adapterData = answerAdapter.data
                        val selected = adapterData[position].selected
                        if (selected) {
                            // Turning off the only selected option is refused with a message. For
                            // example, with two options selected, one can be cleared, but clearing
                            // the last one shows the message instead.
                            val selectedNum = adapterData.filter { answer -> answer.selected }.size
                            if (selectedNum == 1) {
                                showMsg("至少选择一个答案")
                                return@setOnItemClickListener
                            }
                        }
                        adapterData[position].selected = !selected
                        answerAdapter.notifyItemRangeChanged(0, answerAdapter.itemCount);

                    }
                }
            }
        } else {
            // With no options the previous question's adapter is cleared, so its options are not
            // shown or tapped.
            recyclerAnswer.adapter = null
        }

    }


    override fun initView() {
        // Created here because updateUI depends on it.
        itemDiverDecora = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)

        // Turns on MathJax automatic line breaking for both CommonHTML and SVG output, so long
        // formulas wrap instead of needing the scrollbars that are disabled below.
        txtvStem.config("MathJax.Hub.Config({\n" +
                "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                "         SVG: { linebreaks: { automatic: true } }\n" +
                "});")
        txtvStem.isHorizontalScrollBarEnabled = false
        txtvStem.isVerticalScrollBarEnabled = false
        txtvStem.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }


    /**
     * Errors reported to this fragment are ignored.
     */
    override fun onError(errorCode: Int, errorMsg: String) {

    }

    companion object {
        /**
         * The flag is stored under the same key that initData reads.
         */
        fun newInstance(isShowResult: Boolean): QuestionFragment {
            val questionFragment = QuestionFragment()
            val bundle = Bundle()
            bundle.putBoolean("isShowResult", isShowResult)
            questionFragment.arguments = bundle
            return questionFragment
        }
    }


}
