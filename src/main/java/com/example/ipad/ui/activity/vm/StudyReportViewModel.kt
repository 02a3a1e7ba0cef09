/*
 * Loads one study report for a directory id through the repository and publishes it to observers
 * through reportData, also signalling the loading view to hide.
 */
package com.example.ipad.ui.activity.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.ipad.base.BaseViewModel
import com.lorsavex.xdd.pository.OnlineTaskRository

import unnamed.ReportDataBean

class StudyReportViewModel(application: Application): BaseViewModel(application) {
    private val dataStore = OnlineTaskRository(this)
    val reportData = MutableLiveData<ReportDataBean>()

    fun loadData(dirId:String){
        dataStore.getReportData(dirId){
            if(it!=null){
                // A null result touches neither live data, so observers get no report and no hide
                // signal.
                hideLoadingViewLiveData.value =true
                reportData.value = it
            }
        }

    }
}
