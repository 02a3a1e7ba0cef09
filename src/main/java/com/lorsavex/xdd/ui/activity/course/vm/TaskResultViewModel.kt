/*
 * Loads the result of a paper by id and posts it to result, marking the loading view hidden when
 * the repository's callback runs.
 */
package com.lorsavex.xdd.ui.activity.course.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.ipad.base.BaseViewModel
import com.lorsavex.xdd.pository.OnlineTaskRository

import unnamed.TaskResultBean

class TaskResultViewModel(application: Application) : BaseViewModel(application) {

    val result = MutableLiveData<TaskResultBean>()


    private val dataStore = OnlineTaskRository(this)

    fun loadData(paperId: String) {
        dataStore.getOnlineTaskResult(paperId) {
            getHideLoadingViewLiveData().value = true
            result.value = it
        }
    }

}
