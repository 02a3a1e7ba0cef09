/*
 * Wraps Api's paper endpoints: loading paper data, submitting answers, and reading the paper and
 * course reports. Each call passes its LiveData and the caller's callback to rxResponse.
 */
package com.lorsavex.xdd.pository

import com.example.ipad.base.BaseViewModel
import com.example.ipad.okhttp.BaseRepository
import com.example.ipad.rxResponse
import unnamed.AnswerRequestBody
import unnamed.PaperDataBean
import unnamed.ReportDataBean
import unnamed.TaskResultBean

class OnlineTaskRository(viewModel: BaseViewModel):BaseRepository(viewModel) {

    fun getPagerData(paperid: String, num: Int, success: (PaperDataBean) -> Unit) {
        api.getPagerData(paperid,num).rxResponse(this,success)
    }
    
    /**
     * The submit reply is dropped, and success is called with no argument.
     */
    fun submitAnswer(requestBody:AnswerRequestBody,success:()->Unit){
        api.submitAnswer(requestBody).rxResponse(this){ success() }
    }

    
    fun getOnlineTaskResult(paperid:String,success:(TaskResultBean)->Unit){
        api.getOnlineTaskResult(paperid).rxResponse(this,success)
    }

    
    fun getReportData(dirid:String,success:(ReportDataBean)->Unit){
        api.getReportData(dirid).rxResponse(this,success)
    }


}
