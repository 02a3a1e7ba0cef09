/*
 * Runs a withdrawal flow whose pages are fragments stacked in R.id.container. start passes
 * myMoney, and initView reads it and registers two observers. initData asks the view model for
 * account info. Each aliAccountLiveData result either adds ApplyWithDrawFragment as the first
 * back-stack entry or pops the page above it. A true value on switchAccountLiveData pushes
 * AddAccountFragment on top. Back pops one page at a time and finishes the activity when only the
 * form is left.
 */
package com.example.ipad.ui.activity.mine.withdraw

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.example.ipad.R
import com.example.ipad.base.BaseActivityNew
import com.lorsavex.xdd.ui.activity.mine.withdraw.AddAccountFragment
import com.lorsavex.xdd.ui.activity.mine.withdraw.ApplyWithDrawFragment
import com.lorsavex.xdd.ui.activity.mine.withdraw.vm.ApplyWithDrawViewModel

import kotlinx.android.synthetic.main.activity_applywithdraw_layout.*

import unnamed.AliAccount

class ApplyWithDrawActivity : BaseActivityNew<Nothing>() {

    companion object {
        fun start(activity: Activity, myMoney: String) {
            val bundle = Bundle()
            bundle.putString("myMoney", myMoney)
            val intent = Intent(
                activity, ApplyWithDrawActivity::class.java
            )
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    /**
     * Null only when the intent has no extras. A missing key yields "" because of the default.
     * When the form is built, null becomes "0.00".
     */
    private var myMoney: String? = ""
    override fun getViewModelClass(): Class<ApplyWithDrawViewModel> {
        return ApplyWithDrawViewModel::class.java
    }

    override fun createPresenter() = null

    override fun getLayoutId(): Int {
        return R.layout.activity_applywithdraw_layout
    }

    override fun initView() {
        listenerObserver()
        val extras = intent.extras
        myMoney = extras?.getString("myMoney", "")
        val imageButton = commonTitleView4.findViewById<ImageView>(R.id.imgRightButton)
        // Tints the title bar's right button with a fixed colour. The button is looked up by id
        // inside commonTitleView4.
        imageButton.imageTintList = ColorStateList.valueOf(Color.parseColor("#FFA544"))
        commonTitleView4.setLeftButtonOnClick { onBackPressed() }
    }

    private fun listenerObserver() {
        (viewModel as ApplyWithDrawViewModel).switchAccountLiveData.observeInActivity(this, object :
            Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // Only true opens the add-account page. False and null are ignored.
                if (t == true) {
                    switchAccount()
                }
            }

        })

        (viewModel as ApplyWithDrawViewModel).aliAccountLiveData.observeInActivity(this, object :
            Observer<AliAccount?> {
            // The first account result adds the withdraw form as the base back-stack entry. Later
            // results pop the top entry, closing an add-account page opened by switchAccount; the
            // form alone (e.g. restored after rotation) stays.
            override fun onChanged(t: AliAccount?) {
                if (supportFragmentManager.backStackEntryCount > 1) {
                    supportFragmentManager.popBackStack()
                } else if (supportFragmentManager.backStackEntryCount == 0) {
                    // Runs only when the stack is empty, so repeated results never add a second
                    // form.
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.container,
                            ApplyWithDrawFragment.newInstacne(myMoney ?: "0.00") ,
                            ApplyWithDrawFragment.javaClass.simpleName
                        )
                        .addToBackStack(null)
                        .commit()
                }
            }
        })
    }

    override fun initData() {
        (viewModel as ApplyWithDrawViewModel).getAccountInfo()
    }

    fun switchAccount() {
        // Uses add rather than replace, so the form stays under the new page. Each call pushes
        // another AddAccountFragment. The same slide animations serve push and pop.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right,
                R.anim.slide_in_right,
                R.anim.slide_out_right
            )
            .add(R.id.container, AddAccountFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        // For example, with the form plus an add-account page (2 entries), back pops to the form.
        // From 1 entry, back closes the activity, so the container is never popped empty.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Both error callbacks are empty, so failures from getAccountInfo show nothing here.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
    }

    override fun showErrorMsg(errCode: String?, errMsg: String?) {
    }

}
