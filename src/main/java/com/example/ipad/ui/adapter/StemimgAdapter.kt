/*
 * Shows each stem image, given as a string source, in a row. Glide loads it as a bitmap into a
 * custom view target, and the result is scaled by hand to 80 pixels tall with its aspect ratio
 * kept. Clearing a request resets the view to the placeholder, and a failed load sets nothing.
 */
package com.example.ipad.ui.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R

class StemimgAdapter(data:List<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_stemimg_layout,data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imgStem = helper.getView<ImageView>(R.id.imgStem)
        // Each load goes into a target tied to the view, so a recycled holder's earlier request is
        // cleared, with its image, before this one starts; scaling is done by hand below.
        Glide.with(imgStem).asBitmap().load(item)
            .into(object : CustomViewTarget<ImageView, Bitmap>(imgStem) {
                override fun onResourceCleared(placeholder: Drawable?) {
                    imgStem.setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    // 获取原图的宽高
                    val width = resource.width
                    val height = resource.height
                    // 按高度80等比缩放
                    val f = height.toFloat()
                    val scaleHeight =80 / f
                    // This reduces to 80/height, matching scaleHeight: a 300x120 image scales by
                    // about 0.667 to 200x80.
                    val scaleWidth = 80*width/ f/width
                    val matrix = Matrix()
                    matrix.postScale(scaleWidth, scaleHeight)
                    val newbm =
                        Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                    imgStem.setImageBitmap(newbm)
                }

            })
    }
}
