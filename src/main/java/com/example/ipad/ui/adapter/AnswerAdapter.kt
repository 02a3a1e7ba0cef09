/*
 * Binds answer options into a list with two row types. Type 0 renders the option's name as MathJax
 * text in a MathView, after turning paired dollar signs into inline formula delimiters. Type 1
 * passes the name string to Glide as an image source and scales the bitmap by hand to 84 pixels
 * tall. After either branch, the row background is chosen. With no unans list, or an empty one,
 * the item's own selected flag decides. Otherwise a row is highlighted when some unans entry minus
 * one equals its adapter position.
 */
package com.example.ipad.ui.adapter

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R

import io.github.kexanie.library.MathView

import unnamed.Answer

/**
 * 答案数据适配器
 * 解析处理答案题干文本内容
 */
class AnswerAdapter(datas: List<Answer>,val unans:List<Int>?):
    BaseMultiItemQuickAdapter<Answer, BaseViewHolder>(datas) {

    init {
        // Type 0 rows hold formula text and type 1 rows hold an image; the layout for each row
        // follows the type value the item reports.
        addItemType(0, R.layout.item_answer_a)
        addItemType(1, R.layout.item_answer_b)
    }

    override fun convert(helper: BaseViewHolder, item: Answer) {
        if (helper.itemViewType==0) {
            helper.setText(R.id.txtvOpt, item.opt)
            var mathView = helper.getView<MathView>(R.id.txtvAnwserValue)
            mathView.setHorizontalScrollBarEnabled(false)
            mathView.setVerticalScrollBarEnabled(false)
            mathView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            // Automatic line breaking lets long formulas wrap inside the row rather than scroll,
            // which fits the scroll bars being turned off above.
            val config = "MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});"
            mathView.config(config)
            var oldStr = item.name
            val iterator = oldStr.iterator()
            val builder = StringBuilder()
            // 成对的$依次替换为MathJax行内公式的起止符
            var texTag = true
            // Example: "a$x^2$b" becomes "a\(x^2\)b"; with an odd number of dollar signs the last
            // opener is left without a closing delimiter.
            while (iterator.hasNext()) {
                val c = iterator.next()
                if (c == '$') {
                    if (texTag) {
                        builder.append("\\(")
                        texTag = false
                    } else {
                        builder.append("\\)")
                        texTag = true
                    }
                } else {
                    builder.append(c)
                }
            }
            mathView.setText(builder.toString())
        }else{
            helper.setText(R.id.txtvOpt, item.opt)
            val imgAnswer = helper.getView<ImageView>(R.id.imgAnswer)
            // The image loads asynchronously into a target tied to the view, so a recycled holder's
            // earlier request is cleared, with its image, before this one starts.
            Glide.with(imgAnswer).asBitmap().load(item.name)
                .into(object : CustomViewTarget<ImageView, Bitmap>(imgAnswer) {
                    override fun onResourceCleared(placeholder: Drawable?) {
                        imgAnswer.setImageDrawable(placeholder)
                    }

                    // No error image is set, so the view keeps whatever it showed after the last
                    // clear.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        // 获取原图的宽高
                        val width = resource.width
                        val height = resource.height
                        Log.i("aaa","$width, $height")
                        // 设置想要的大小
                        val newWidth: Int = 84
                        val newHeight: Int = 84
                        // 计算缩放比例
                        val scaleHeight = newHeight.toFloat() / height
                        // This reduces to 84/height, the same as scaleHeight, so the aspect ratio
                        // is kept: a 200x100 image scales by 0.84 to 168x84, and its width follows
                        // the ratio rather than the 84 constant.
                        val scaleWidth = newWidth.toFloat()*width / height/width
                        // 取得想要缩放的matrix参数
                        val matrix = Matrix()
                        matrix.postScale(scaleWidth, scaleHeight)
                        // 得到新的图片
                        val newbm = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                        imgAnswer.setImageBitmap(newbm)
                    }

                })
        }

        if (unans==null||unans.isEmpty()) {
            if (!item.selected) {
                helper.setBackgroundRes(R.id.itemRoot, R.drawable.selector_anwser_bg)
            } else {
                helper.setBackgroundRes(R.id.itemRoot, R.drawable.selector_anwser_bg_b)
            }
        }else{
            // Here unans entries are 1-based positions, so an entry of 3 highlights the row at
            // adapter position 2, and item.selected is ignored.
            val tmpList = unans.filter { it-1==helper.adapterPosition }
            if(tmpList.isNotEmpty()){
                helper.setBackgroundRes(R.id.itemRoot, R.drawable.selector_anwser_bg_b)
            }else{
                helper.setBackgroundRes(R.id.itemRoot, R.drawable.selector_anwser_bg)
            }
        }

    }
}
