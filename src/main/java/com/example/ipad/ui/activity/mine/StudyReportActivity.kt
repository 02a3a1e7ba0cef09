/*
 * Shows one directory's study report. start puts dirId and desc into the intent extras. initData
 * reads them, sets the name label and asks StudyReportViewModel to load. listenerObserver, called
 * from initView, sends each ReportDataBean emitted by reportData to updateUI. updateUI fills the
 * profile, the study-time section and the sign-in and answer sections, and hides any section with
 * no data.
 */
package com.example.ipad.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.ui.activity.vm.StudyReportViewModel

import kotlinx.android.synthetic.main.activity_study_report_layout.*

import unnamed.ReportDataBean

// 学习报告
class StudyReportActivity : BaseActivityNew<Nothing>() {

    companion object{
        /**
         * The extra keys "dirId" and "desc" must match the keys initData reads. Otherwise the
         * report loads with null values.
         */
        fun start(activity: Activity, dirid: String, desc: String) {
            val intent = Intent(activity, StudyReportActivity::class.java)
            val bundle = Bundle()
            bundle.putString("dirId", dirid)
            bundle.putString("desc", desc)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<StudyReportViewModel> {
        return StudyReportViewModel::class.java
    }

    /**
     * No presenter is built. Data comes through the view model returned by getViewModelClass,
     * which is cast in listenerObserver and initData.
     */
    override fun createPresenter() = null

    override fun getLayoutId() = R.layout.activity_study_report_layout

    override fun initView() {
        listenerObserver()
    }

    private fun listenerObserver(){
        (viewModel as StudyReportViewModel).reportData.observe(this, object : Observer<ReportDataBean> {
            override fun onChanged(bean: ReportDataBean) {
                updateUI(bean)
            }
        })
    }

    private fun updateUI(data: ReportDataBean) {
        Glide.with(imgPortrait).load(data.userinfo.portrait).optionalCircleCrop().into(imgPortrait)
        txtvTitle.text = data.userinfo.title
        txtvIntroduce.text = data.userinfo.introduce
        txtvUserName.text = data.userinfo.realname
        // When studytime is zero or negative, the status text replaces the progress ring and the
        // time row. INVISIBLE keeps their space in the layout, while the status text is GONE in
        // the other branch.
        if (data.studytime.studytime <= 0) {
            studyProgress.visibility = View.INVISIBLE
            txtvStudyStatus.visibility = View.VISIBLE
            llayoutStudyTime.visibility = View.INVISIBLE
        } else {
            studyProgress.visibility = View.VISIBLE
            studyProgress.setProgress(data.studytime.myaverage)
            txtvStudytime.text = data.studytime.studytime.toString() + "/"
            txtvLongtime.text = data.studytime.longtime.toString()
            // The bar's max is longtime and its progress is studytime. For example, studytime 30
            // and longtime 120 shows "30/" and "120", with the bar a quarter full.
            progress.max = data.studytime.longtime
            progress.progress = data.studytime.studytime
            txtvStudyStatus.visibility = View.GONE
            llayoutStudyTime.visibility = View.VISIBLE
        }
        val signin = data.signin
        val answer = data.answer
        // For example, 3 right, 1 wrong and 0 unanswered gives 4, so the answer section is shown.
        val totalAnswer = answer.rightanswer + answer.wronganswer + answer.noanswer
        // With no sign-ins and no answers, the whole interaction block is hidden. The return skips
        // both sub-layouts and leaves their visibility as it was.
        if (signin.totalsign <= 0 && totalAnswer <= 0) {
            rlayoutHuDong.visibility = View.GONE
            return
        } else if (signin.totalsign <= 0) {
            layoutSign.visibility = View.GONE
        } else {
            taskProgressView.setProgress(signin.myaverage)
            txtvClasssign.text =
                "\u73ed\u7ea7\u5e73\u5747\u7b7e\u5230\u7387" + signin.classsign.toString() + "%"
            txtvTotalsign.text = signin.totalsign.toString() + "\u6b21"
            txtvmysing.text = signin.mysign.toString() + "\u6b21"
            layoutSign.visibility = View.VISIBLE
        }
        // The answer section is decided on its own, whatever the sign-in branch did.
        if (totalAnswer <= 0) {
            layoutQuestion.visibility = View.GONE
        } else {
            taskProgressViewOfQuestion.setProgress(answer.myaverage)
            txtvclassaverage.text =
                "\u73ed\u7ea7\u5e73\u5747\u6b63\u786e\u7387" + answer.classaverage.toString() + "%"
            txtvRightanswer.text = answer.rightanswer.toString()
            txtvWronganswer.text = answer.wronganswer.toString()
            txtvNoanswer.text = answer.noanswer.toString()
            layoutQuestion.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        val bundle = intent.extras
        // Without extras, nothing is loaded and the name label keeps its layout text.
        if(bundle != null){
            // getString can return null, and dirid is passed to loadData unchecked.
            var dirid = bundle.getString("dirId")
            var desc = bundle.getString("desc")
            txtvName.text = desc
            (viewModel as StudyReportViewModel).loadData(dirid)
        }
    }

    /**
     * Errors reported by the base class are ignored, so a failed load leaves the screen as it was.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
    }


}
