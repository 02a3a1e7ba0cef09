/*
 * Builds a two-button prompt from caller-supplied title, message and button labels. Each button
 * dismisses the dialog first and then runs its own callback, so a callback that opens another
 * dialog does so after this one is closing.
 */
package com.example.ipad.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import cn.addapp.pickers.common.BaseDialog

import com.example.ipad.R
import kotlinx.android.synthetic.main.dialog_common_layoug.view.*

class CommonDialog(
    activity: Activity,
    val title: String,
    val message: String,
    val leftBtnText: String,
    val rightBtnText: String,
    val leftOnClick: () -> Unit,
    val rightOnClick: () -> Unit
) : BaseDialog<View>(activity) {

    override fun makeContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_common_layoug, null, false)
    }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        // The width is the screen width minus 80 pixels.
        setWidth(screenWidthPixels - 80)
    }

    override fun setContentViewAfter(contentView: View) {
        super.setContentViewAfter(contentView)
        contentView.txtvTitle.text = title
        // textView12 holds the message, textView13 the left button and textView14 the right
        // button.
        contentView.textView12.text = message
        contentView.textView13.text = leftBtnText
        contentView.textView14.text = rightBtnText

        contentView.textView13.setOnClickListener {
            dismiss()
            leftOnClick()
        }

        contentView.textView14.setOnClickListener {
            dismiss()
            rightOnClick()
        }
    }
}
