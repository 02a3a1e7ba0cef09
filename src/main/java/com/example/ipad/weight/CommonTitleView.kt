/*
 * Builds a title bar that reads a title and two optional icons from XML, inflates its own child
 * layout and fills those children. The constructor runs once in a fixed order: it reads and
 * recycles the attributes, inflates, then sets up the views, because the lookups need inflated
 * children. Changing the public fields later does not redraw anything, while the setters write
 * straight to the views.
 */
package com.example.ipad.weight

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.ipad.R

class CommonTitleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var titleStr: String = ""
    var leftDrawable: Drawable? = null
    var rightDrawable: Drawable? = null

    init {
        val typedArray: TypedArray? =
            context?.obtainStyledAttributes(attrs, R.styleable.CommonTitleView)

        //标题
        titleStr = typedArray?.getString(R.styleable.CommonTitleView_com_title) ?: ""
        // 左侧图标
        leftDrawable = typedArray?.getDrawable(R.styleable.CommonTitleView_com_left_drawable)
        // 右侧图标
        rightDrawable = typedArray?.getDrawable(R.styleable.CommonTitleView_com_right_drawable)


        typedArray?.recycle()

        // attachToRoot is true, so the inflated views become children of this bar, where
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_title_layout, this@CommonTitleView, true)

        updateTitleUI(context)
    }

    private fun updateTitleUI(context: Context?) {
        // 设置左侧图标（如果有）
        findViewById<ImageView>(R.id.imgLeftButton).setImageResource(R.drawable.back)

        // A left drawable from XML replaces the default back icon; without one the default stays,
        // and the tint below applies either way.
        leftDrawable?.let {
            findViewById<ImageView>(R.id.imgLeftButton).setImageDrawable(it)
        }
        findViewById<ImageView>(R.id.imgLeftButton).imageTintList= ColorStateList.valueOf(Color.parseColor("#666666"))
        // 设置右侧图标（如果有）
        rightDrawable?.let {
            findViewById<ImageView>(R.id.imgRightButton).setImageDrawable(it)
            // The right button is only made visible when an icon is given; otherwise its
            // visibility is whatever the layout sets.
            findViewById<ImageView>(R.id.imgRightButton).visibility= VISIBLE
            findViewById<ImageView>(R.id.imgRightButton).imageTintList= ColorStateList.valueOf(Color.parseColor("#666666"))
        }

        findViewById<ImageView>(R.id.imgLeftButton).setOnClickListener{
            val activity = context
            // Only an Activity context is finished; with any other context the click does nothing.
            if (activity is Activity) {
                activity.finish()
            }
        }
        // 设置文本
        findViewById<TextView>(R.id.txtvText).text = titleStr
    }

    // 设置标题
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.txtvText).text = title
    }

    // 设置左侧按钮点击事件
    fun setLeftButtonOnClick(clickListener: OnClickListener) {
        // This replaces the default listener, so the bar no longer finishes the Activity unless
        // the new listener does.
        findViewById<ImageView>(R.id.imgLeftButton).setOnClickListener(clickListener)
    }

    // 设置右侧按钮点击事件
    fun setRightButtonOnClick(clickListener: OnClickListener) {
        findViewById<ImageView>(R.id.imgRightButton).setOnClickListener(clickListener)
    }

    /**
     * 设置返回键点击
     * @param clickListener
     */
    fun setOnBackListener(clickListener: OnClickListener) {
        findViewById<ImageView>(R.id.imgLeftButton).setOnClickListener(clickListener)
    }

}
