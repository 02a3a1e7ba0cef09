/*
 * Shows a share prompt whose title and image come from the fragment arguments. newInstance writes
 * four strings into the Bundle. onViewCreated copies groupName, simple and url into the fields,
 * sets the title to simple and a fixed hint, and loads url into the image with Glide. The window
 * background is cleared so only the layout is drawn.
 */
package com.example.ipad.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.example.ipad.R

class ShareDialogFragment : DialogFragment() {
    /**
     * These start empty and are overwritten in onViewCreated whenever arguments exist.
     */
    var groupName = ""
    var simple = ""
    var url = ""

    companion object {
        fun newInstance(
            groupId: String, groupName: String,
            simple: String, url: String
        ) = ShareDialogFragment().apply {
            arguments = Bundle().apply {
                putString("groupId", groupId)
                putString("groupName", groupName)
                putString("simple", simple)
                putString("url", url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.wx_share_pop, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key cannot cancel the dialog, while a touch outside it is set to cancel it.
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
        }
        arguments?.let {
            // Each key must hold a non-null string, or the !! throws.
            groupName = it.getString("groupName")!!
            simple = it.getString("simple")!!
            url = it.getString("url")!!
        }
        requireView().findViewById<TextView>(R.id.tv_good_name).text = simple
        requireView().findViewById<TextView>(R.id.tv_good_simpl).text =
            "转发分享给您的微信好友、微信群或朋友圈"

        // Glide ties the load to this fragment's lifecycle.
        Glide.with(this).load(url).into(requireView().findViewById<ImageView>(R.id.iv_wx_share))
    }

}
