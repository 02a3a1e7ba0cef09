package com.lorsavex.xdd.base.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.azhon.appupdate.manager.HttpDownloadManager
import com.example.ipad.App
import com.example.ipad.base.BaseViewModel
import java.io.File

class CommonViewModel(application: Application):BaseViewModel(application) {

    /**
     * A new one for each download, holding no value until that download reports progress, so
     * observers see neither a (0, 0) nor an earlier download's last value that would read as a
     * finished download. null reports a failed download.
     */
    public var progressListenerLiveData = MutableLiveData<Pair<Long,Long>?>()

    val respository = CommonRepository(this)

    public var httpDownloadManager:HttpDownloadManager ? = null

    fun downloadFile(downloadUrl:String,savePath:String,fileName:String){
        // Log output is switched off on the shared DownloadManager before each download.
        DownloadManager.getInstance(App.getInstance().applicationContext).setConfiguration(UpdateConfiguration().apply {
            enableLog = false
        });

        // Only the latest manager is kept; starting a second download replaces the reference to
        // the first.
        progressListenerLiveData = MutableLiveData()
        httpDownloadManager = respository.download(savePath,downloadUrl,fileName)
    }

    fun cancleDownload(fileName:String){
        httpDownloadManager?.cancel()
        // Deletes under SAVEPATH, not the savePath given to downloadFile, so the two must match
        // for the partial file to be removed.
        val oldFile = File(SAVEPATH, fileName)
        if (oldFile.exists()) {
            oldFile.delete()
        }
    }
}
