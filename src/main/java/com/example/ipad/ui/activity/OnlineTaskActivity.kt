/*
 * Runs an online paper as a question-by-question screen driven by OnlineTaskViewModel. start
 * passes the paper id, initView hands it to the view model, registers LiveData observers and then
 * adds the QuestionFragment. The observers set the previous and next buttons, the title and the
 * answer-card dialog. A submission opens the result screen and finishes this activity.
 */
package com.example.ipad.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.dialog.AnswerCardDialog
import com.example.ipad.dialog.CommonDialog
import com.example.ipad.ui.fragment.QuestionFragment
import com.example.ipad.weight.CommonTitleView
import com.lorsavex.xdd.ui.activity.course.vm.OnlineTaskViewModel
import unnamed.AnswerBean

class OnlineTaskActivity : BaseActivityNew<Void>() {


    companion object {
        /**
         * The paper id travels under the key "paperid", which initView reads back into the view
         * model.
         */
        fun start(activity: Activity, paperid: String) {
            activity.startActivity(Intent(activity, OnlineTaskActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("paperid", paperid)
                putExtras(bundle)
            })

        }
    }

    override fun initView() {

        // Without extras, paperid is left as the view model already holds it.
        intent.extras?.let {
            val paperid = it.getString("paperid")
            (viewModel as OnlineTaskViewModel).paperid = paperid
        }

        listenerObserver()

        // The question fragment is added after the observers are registered, and only once: after a
        // recreation the restored one is already in its container.
        if (supportFragmentManager.findFragmentById(R.id.questionContent) == null)
            supportFragmentManager.beginTransaction().add(R.id.questionContent,QuestionFragment.newInstance(false)).commit()
    }



    private fun listenerObserver() {
        (viewModel as OnlineTaskViewModel).isFirstQuestion.observe(this) {
            // Previous stays disabled while the current question is the first.
            val btnUp = findViewById<TextView>(R.id.txtvUp)
            btnUp.isEnabled = !it
        }
        (viewModel as OnlineTaskViewModel).isLastQuestion.observe(this) {isLastQuestion ->
            if (isLastQuestion){
                // On the last question the label reads submit, yet the click still goes to
                // nextQuestion, so the view model decides what happens.
                findViewById<TextView>(R.id.txtvNext).text = "提交"
            }else{
                findViewById<TextView>(R.id.txtvNext).text = "下一题"
            }
        }
        (viewModel as OnlineTaskViewModel).hasData.observe(this) {
            // The title's right button gets its answer-card handler only here, once data has
            // arrived; each emission sets it again.
            updateUI()
            findViewById<CommonTitleView>(R.id.titleView).apply {
                setRightButtonOnClick {
                    showQustionCardDialog()
                }
            }
        }
        (viewModel as OnlineTaskViewModel).titleLiveData.observe(this){
            findViewById<CommonTitleView>(R.id.titleView).setTitle("$it")
        }
        (viewModel as OnlineTaskViewModel).showAnswerDialog.observe(this){
            // The dialog's first callback jumps to the chosen question; its second submits all
            // answers.
            showCommitDialog(it)
        }
        (viewModel as OnlineTaskViewModel).submitStatus.observe(this){
            // Any submitStatus emission, whatever its value, opens the result screen for the same
            // paper.
            OnlineTaskResultActivity.start(this,(viewModel as OnlineTaskViewModel).paperid)
            finish()
        }
    }

    private fun showCommitDialog(answers: ArrayList<AnswerBean>){
        AnswerCardDialog(this, answers,
            {
                (viewModel as OnlineTaskViewModel).switchQuestion(it)
            }) {
            (viewModel as OnlineTaskViewModel).submitAnswer()
        }
            .show()
    }


    /**
     * Errors are ignored on this screen.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
    }

    /**
     * Opens nothing directly: the view model's showAnswerDialog emission then triggers
     * showCommitDialog.
     */
    fun showQustionCardDialog() {
        (viewModel as OnlineTaskViewModel).showAnswerCard()
    }

    fun updateUI(){
        findViewById<CommonTitleView>(R.id.titleView).apply {
            // The title's back arrow goes through the overridden onBackPressed, so it also asks
            // for confirmation.
            setOnBackListener {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.txtvUp).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.txtvNext).apply {
            visibility = View.VISIBLE
        }
    }

    fun upQuestion(view: View) {
        (viewModel as OnlineTaskViewModel).upQuestion()
    }

    fun nextQuestion(view: View) {
        (viewModel as OnlineTaskViewModel).nextQuestion()
    }

    /**
     * Only the second dialog action calls super.onBackPressed. The first is an empty lambda.
     */
    override fun onBackPressed() {
        CommonDialog(this, "确定要退出吗？", "退出后作答记录不会保存", "继续作答", "退出", {
        }, {
            super.onBackPressed()

        }).show()
    }

    override fun createPresenter(): Void? = null

    override fun getLayoutId() = R.layout.activity_onlinetask

    override fun initData() {
    }

    /**
     * Every cast to OnlineTaskViewModel in this class assumes viewModel is of the type returned
     * here.
     */
    override fun getViewModelClass() = OnlineTaskViewModel::class.java
}
