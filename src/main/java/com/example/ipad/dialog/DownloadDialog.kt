/*
 * Starts a download through the shared CommonViewModel as soon as the content view is built, and
 * mirrors its progress pairs in a NumberProgressBar. A null pair closes the dialog as a failure. A
 * pair whose two values are equal marks completion: it runs downloadOver and closes the dialog.
 * The isOver flag is shared by the close button and onDismiss, and it decides whether closing
 * cancels the transfer.
 */
package com.example.ipad.dialog

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import cn.addapp.pickers.common.BaseDialog

import com.example.ipad.R
import com.example.ipad.utils.NumberProgressBar
import com.lorsavex.xdd.base.viewmodel.CommonViewModel
import com.lorsavex.xdd.base.viewmodel.SAVEPATH
import com.yechaoa.yutils.ToastUtil

open class DownloadDialog(
    activity: Activity,
    val viewModelStore: ViewModelStore,
    lifecycleOwner: LifecycleOwner,
    val downloadUrl: String,
    val fileName: String,
    val downloadOver: () -> Unit
) :
    BaseDialog<View>(activity) {
    /**
     * This turns true only when downloaded equals total; while it is false, any close cancels the
     * download by fileName.
     */
    var isOver=false
    /**
     * This stays null until setContentViewAfter runs, hence the safe calls.
     */
    var commonViewModel: CommonViewModel? = null
    var numberProgressBar: NumberProgressBar? = null
    val lifecycleOwner: LifecycleOwner


    override fun makeContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_download_layout, null, false)
    }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        setWidth(screenWidthPixels - 64)
    }

    override fun setContentViewAfter(contentView: View) {
        super.setContentViewAfter(contentView)
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if(!isOver){
                commonViewModel?.cancleDownload(fileName)
            }
            dismiss()
        }

        numberProgressBar = contentView.findViewById(R.id.numberProgressBar)
        // ViewModelProvider returns the instance already held in the caller's store if there is
        // one, so this dialog shares state with other users of that store.
        commonViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
        ).get(CommonViewModel::class.java)

        commonViewModel?.setLifecycleOwner(lifecycleOwner)

        commonViewModel?.downloadFile(downloadUrl, SAVEPATH,fileName)

        // first = total size, second = downloaded so far
        commonViewModel?.progressListenerLiveData?.observe(lifecycleOwner, {
            if (it == null) {
                // The download failed; onDismiss removes the partial file.
                ToastUtil.showToast("下载失败")
                dismiss()
                return@observe
            }
            Log.i("aaa", "${it.first} , ${it.second}")
            // Max is reset on every update because the total arrives with each pair.
            numberProgressBar?.max = it.first
            numberProgressBar?.progress = it.second
            if (it.first == it.second) {
                ToastUtil.showToast("下载完成")
                // Setting the flag before dismiss keeps onDismiss from cancelling a finished
                // download.
                isOver=true
                downloadOver()
                dismiss()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if(!isOver){
            commonViewModel?.cancleDownload(fileName)
        }
        // A closed dialog stops observing, so later downloads of the same view model don't reach it.
        commonViewModel?.progressListenerLiveData?.removeObservers(lifecycleOwner)
        super.onDismiss(dialog)
    }

    init {
        // This assigns the constructor parameter to the property declared without an initializer.
        this.lifecycleOwner = lifecycleOwner
    }
}
