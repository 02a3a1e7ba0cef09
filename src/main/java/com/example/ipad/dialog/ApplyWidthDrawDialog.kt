/*
 * Shows a one-button notice dialog, and closing it by any means also finishes the activity that
 * opened it.
 */
package com.example.ipad.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import cn.addapp.pickers.common.BaseDialog

import com.example.ipad.R
import kotlinx.android.synthetic.main.dialog_apply_withdraw_layou.view.*

class ApplyWidthDrawDialog(activity: Activity): BaseDialog<View>(activity) {
    override fun makeContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_apply_withdraw_layou,null,false)
    }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        // The width is the screen width minus 120 pixels.
        setWidth(screenWidthPixels-120)
    }

    override fun setContentViewAfter(contentView: View) {
        contentView.txtvBtn.setOnClickListener {
            dismiss()
        }
        // Registering itself as the dismiss listener is what routes every dismissal into onDismiss
        // below.
        setOnDismissListener(this)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // This finishes the activity for any dismissal, not only the button.
        activity.finish()
    }
}
