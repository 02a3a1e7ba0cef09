/*
 * Lists shareable courses in a two-column grid with paged loading. initData requests the first
 * page. Each shareCourseLiveData response is appended to the adapter, and load-more is switched on
 * only while page times pagesize is below total. Scrolling to the end then calls
 * loadMoreShareCourseList. Tapping a row opens the course details with its gid as an int extra,
 * and tapping its share button opens a share dialog fragment.
 */
package com.example.ipad.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.example.ipad.dialog.ShareDialogFragment
import com.example.ipad.ui.activity.NewCourseDetailsActivity
import com.lorsavex.xdd.ui.activity.mine.vm.BrokerageViewModel
import kotlinx.android.synthetic.main.actvity_share_course_layout.*
import unnamed.ShareCourseBean

class ShareCourseActivity : BaseActivityNew<Nothing>() {
    override fun getViewModelClass(): Class<BrokerageViewModel> {
        return BrokerageViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.actvity_share_course_layout
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    ShareCourseActivity::class.java
                )
            )
        }
    }

    override fun initView() {
        (viewModel as BrokerageViewModel).shareCourseLiveData.observeInActivity(this, Observer {
            it?.let {
                // For example, page 2 and pagesize 10 with total 25 give 20 < 25, so more pages
                // stay enabled; page 3 gives 30, which is not below 25, so loading stops.
                if (it.page * it.pagesize < it.total) {
                    recycleViewAdapter.setEnableLoadMore(true)
                } else {
                    recycleViewAdapter.setEnableLoadMore(false)
                }
                // Appends rather than replaces, so every response is treated as the next page
                // after the ones already shown; then the adapter may ask for the page after it.
                recycleViewAdapter.addData(it.list)
                // This ends the adapter's loading state; without it the load-more listener would
                // not fire again.
                recycleViewAdapter.loadMoreComplete()
            }
        })
        // Paging starts off until a response reports that more rows exist beyond the first page.
        recycleViewAdapter.setEnableLoadMore(false)
        // The listener is bound to recycleviewShareCourse, so reaching the end of that list
        // triggers the next-page request.
        recycleViewAdapter.setOnLoadMoreListener({
            (viewModel as BrokerageViewModel).loadMoreShareCourseList()
        },recycleviewShareCourse)
        recycleViewAdapter.setOnItemClickListener { adapter, view, position ->
            recycleViewAdapter.data[position].gid.let {
                val intent = Intent(this, NewCourseDetailsActivity::class.java)
                val bundle = Bundle()
                // gid is a String converted with toInt, which throws NumberFormatException if it
                // is not a whole number; the details screen receives it under the key "groupid".
                bundle.putInt("groupid", it.toInt())
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        recycleviewShareCourse.apply {
            val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.shape_item_diver_line)
                ?.let { decoration.setDrawable(it) }
            this.addItemDecoration(decoration)
            // Two columns per row; the divider decoration and adapter are attached to the same
            // recycler view that the load-more listener watches.
            layoutManager = GridLayoutManager(context, 2)
            adapter = recycleViewAdapter
        }
    }

    override fun initData() {
        (viewModel as BrokerageViewModel).getShareCourseList()
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
    }

    override fun createPresenter() = null

    /**
     * Initialised when the activity is constructed, with no data, so it already exists when
     * initView configures it and the observer appends pages to it.
     */
    val recycleViewAdapter =
        object : BaseQuickAdapter<ShareCourseBean, BaseViewHolder>(R.layout.item_share_course_layout) {

            override fun convert(helper: BaseViewHolder, item: ShareCourseBean) {
                helper.setText(R.id.textView28, item.simple)
                // The share count sits between two fixed text pieces, e.g. share 3 gives "已分享3人".
                helper.setText(R.id.txtvShareCount, "已分享" + item.share + "人")
                helper.setText(R.id.textView25, item.title)
                helper.setText(R.id.textView26, "课程价格:￥" + item.price)
                helper.setText(R.id.textView27, "佣金:￥" + item.back)
                // The listener is set again on each bind, so a recycled row always shares the item
                // it currently shows.
                helper.getView<TextView>(R.id.txtvShare).setOnClickListener {
                    showShareDialog(item.gid,item.simple,item.title,item.url)
                }
                val imageView = helper.getView<ImageView>(R.id.imageView15)
                // Glide loads img into the image view with corners rounded to a radius of 5
                // pixels.
                Glide.with(imageView).load(item.img).optionalTransform(RoundedCorners(5)).into(imageView)
            }
        }

    /**
     * 显示分享弹窗
     */
    internal fun showShareDialog(gid :String,title:String,simple:String,url:String) {
        val shareDialogFragment = ShareDialogFragment.newInstance(gid,title,simple,url)
        // The dialog is shown through the activity's support fragment manager under the tag
        // "shareCourse".
        shareDialogFragment.show(supportFragmentManager, "shareCourse")
    }
}
