/*
 * Starts a file download through HttpDownloadManager and passes its progress into the owning
 * CommonViewModel's LiveData. It returns the manager so the caller can cancel the download later.
 */
package com.lorsavex.xdd.base.viewmodel

import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.HttpDownloadManager
import com.example.ipad.okhttp.BaseRepository
import java.io.File

class CommonRepository(val commonViewModel: CommonViewModel):BaseRepository(commonViewModel) {
    fun download(path:String,url:String,fileName:String):HttpDownloadManager{
        val httpDownloadManager = HttpDownloadManager(path)
        httpDownloadManager.download(url,fileName,object : OnDownloadListener {
            override fun cancel() {

            }

            override fun done(apk: File?) {
               
            }

            override fun downloading(max: Int, progress: Int) {
                // postValue can be called from any thread, so this works whichever thread the
                // library calls back on. For example, max 200 and progress 50 becomes (200L, 50L).
                commonViewModel.progressListenerLiveData.postValue(max.toLong() to progress.toLong())
            }

            override fun error(e: java.lang.Exception?) {
                // null, not a pair, tells observers the download failed.
                commonViewModel.progressListenerLiveData.postValue(null)
            }

            override fun start() {
              
            }

        })
        return httpDownloadManager

    }
   
    
    
}
