/*
 * Shows one question of a paper in result mode. `initView` reads the paper id, question number and
 * optional title from the launching intent. It writes the id and number into
 * `OnlineTaskViewModel`, then adds a `QuestionFragment` built with `isShowResult = true` to the
 * content container. The intent is normally built by `start`, as the results list does.
 */
package com.example.ipad.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.ui.fragment.QuestionFragment
import com.example.ipad.weight.CommonTitleView
import com.lorsavex.xdd.ui.activity.course.vm.OnlineTaskViewModel

import kotlinx.android.synthetic.main.acitvity_question_layout.*

class QuestionActivity : BaseActivityNew<Nothing>() {


    override fun getViewModelClass(): Class<OnlineTaskViewModel> {
        return OnlineTaskViewModel::class.java
    }


    override fun initView() {
        // With no extras, the view model is left unset and no fragment is added.
        intent.extras?.let {
            val num = it.getInt("num")
            // This key is spelled "papaerId", unlike the result screen's "pagerId". `start` writes
            // the same spelling.
            val papaerId = it.getString("papaerId")
            val title = it.getString("title", "")
            // An empty or missing title leaves the layout's own title in place.
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitle(title)
            }
            // These values are set before the fragment is added, so they are already in the view
            // model when the fragment is attached.
            with(viewModel as OnlineTaskViewModel) {
                this.paperid = papaerId
                this.currentNumber = num
            }
            // commitAllowingStateLoss lets the fragment be added even after state has been saved,
            // at the cost of losing it on restore; a restored one is not added again.
            if (supportFragmentManager.findFragmentById(R.id.content) == null)
                supportFragmentManager.beginTransaction().add(
                    R.id.content,
                    QuestionFragment.newInstance(isShowResult = true)
                ).commitAllowingStateLoss()
        }
    }

    // All setup happens in `initView`, so nothing is needed here.
    override fun initData() {

    }

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun onError(errorCode: Int, errorMsg: String?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.acitvity_question_layout
    }

    companion object {

        /**
         * With the default empty title, the screen keeps its layout title.
         */
        fun start(activity: Activity, papaerId: String, num: Int, title: String = "") {
            val intent = Intent(activity, QuestionActivity::class.java)
            val bundle = Bundle()
            bundle.putString("papaerId", papaerId)
            bundle.putInt("num", num)
            bundle.putString("title", title)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
