/*
 * Shows the withdrawal form for a balance string passed in the fragment arguments, and caps
 * requests at the whole-yuan part of that balance. initView registers observers on the view
 * model's LiveData, reads the balance, wires the click handlers and then calls updateUI. Sending a
 * code starts a 60-second RxJava countdown on the send button; its Disposable is held in a field
 * and disposed in onDestroyView. submitApply checks the account, balance, amount and code before
 * it calls applySubmit on the view model.
 */
package com.lorsavex.xdd.ui.activity.mine.withdraw

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.example.ipad.R
import com.example.ipad.base.BaseFragmentNew
import com.example.ipad.dialog.ApplyWidthDrawDialog
import com.lorsavex.xdd.ui.activity.mine.withdraw.vm.ApplyWithDrawViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_apply_withdraw_layout.*

class ApplyWithDrawFragment : BaseFragmentNew(){
    // Set in initView by truncating myMoney to whole yuan, so "12.75" gives 12; it stays 0 until
    // the arguments are read.
    var maxMoney = 0
    var myMoney = ""

    companion object {
        /**
         * The balance is stored under "myMoney". initView passes it to BigDecimal, so it must be a
         * decimal string or BigDecimal throws NumberFormatException.
         */
        fun newInstacne(myMoney: String): ApplyWithDrawFragment {
            val args = Bundle()
            args.putString("myMoney", myMoney)
            val fragment = ApplyWithDrawFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewModelClass(): Class<ApplyWithDrawViewModel> {
        return ApplyWithDrawViewModel::class.java
    }

    override fun createPresenter(): Void? {
        return null
    }

    override fun onError(errorCode: Int, errorMsg: String) {

    }

    // Code 2040202 goes to tipsBindMobile and returns before the base handler runs; every other
    // code, and a null code, falls through to super.
    override fun showErrorMsg(errCode: String?, errMsg: String?) {
        if (errCode != null) {
            // error code for an unbound mobile number
            if (errCode == "2040202") {
                tipsBindMobile()
                return
            }
        }
        super.showErrorMsg(errCode, errMsg)
    }

    // Observers are registered only while attached to an activity: a bind event refreshes the
    // account row, a true submit result opens the confirmation dialog, and a true SMS result
    // starts the countdown.
    override fun initView() {
        if (activity != null) {
            (viewModel as ApplyWithDrawViewModel).bindAccountLiveData.observeInFragment(this,
                    Observer {
                        updateUI()
                    }
            )
            (viewModel as ApplyWithDrawViewModel).applySubmitLiveData.observeInFragment(this,
                    Observer {
                        if (it == true) {
                            showApplyWithdrawTips()
                        }
                    }
            )
            (viewModel as ApplyWithDrawViewModel).sendSmsSuccessLiveData.observeInFragment(this,
                Observer {
                    if(it == true){
                        showMsg("发送成功")
                        showCoundDownTimer()
                    }
                }
            )
        }
        arguments?.let {
            myMoney = it.getString("myMoney", "0.00")
            // toBigInteger drops the fraction, so "0.99" gives 0 and the send-code text is drawn
            // grey.
            maxMoney = BigDecimal(myMoney).toBigInteger().toInt()
            txtvMymoney.setText("可提现金额:" + myMoney + "元")
            if (maxMoney > 0) {
                txtvSendCode.setTextColor(ContextCompat.getColor(txtvSendCode.context, R.color.c_FF8933))
            } else {
                txtvSendCode.setTextColor(ContextCompat.getColor(txtvSendCode.context, R.color.c_999999))
            }
        }
        initClickListener()
        // Called directly so the account row reflects whatever value the view model already holds,
        // before any bind event arrives.
        updateUI()
    }

    private fun initClickListener() {
        txtvAllWithDraw.setOnClickListener {
            allWithDraw()
        }
        txtvAddAccount.setOnClickListener {
            (viewModel as ApplyWithDrawViewModel).switchAccount()
        }
        imgDel.setOnClickListener {
            editMoney.text.clear()
        }
        txtvSendCode.setOnClickListener {
            sendCode()
        }
        txtvSubmitApplyWithDraw.setOnClickListener {
            submitApply()
        }
    }

    private fun showApplyWithdrawTips() {
        ApplyWidthDrawDialog(requireActivity()).show()
    }

    private fun sendCode() {
        (viewModel as ApplyWithDrawViewModel).sendCode()
    }

    var countDownTimerDisposable: Disposable? = null

    // intervalRange emits 0 to 59, the first one at once and then one per second, so the label
    // counts 60 down to 1. Completion restores the label and colour and re-enables the button.
    // Interval emits off the main thread, which is why each update is posted to the view.
    private fun showCoundDownTimer() {

        txtvSendCode.isEnabled = false
        txtvSendCode.setTextColor(Color.parseColor("#999999"))
        countDownTimerDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .subscribe(Consumer<Long> {
                txtvSendCode.post {
                    txtvSendCode.text = "${60 - it}秒后重发"
                }
            }, Consumer<Throwable> { }, Action {
                txtvSendCode.post {
                    txtvSendCode.text = "重新发送"
                    txtvSendCode.setTextColor(Color.parseColor("#FF8933"))
                    txtvSendCode.isEnabled = true
                }
            })
    }

    override fun onAttach(context: Context) {
        Log.i("aaa", "onAttach")
        super.onAttach(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_apply_withdraw_layout
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        // Stops the countdown so its callbacks do not post to a view that has been torn down.
        countDownTimerDisposable?.dispose()
        super.onDestroyView()
    }

    // Does nothing while the account value is null. An account with both account and name set
    // shows the account row and wires the switch link. Any other value hides the row and shows the
    // add button.
    private fun updateUI() {
        (viewModel as ApplyWithDrawViewModel).aliAccountLiveData.value?.let {
            if (!it.account.isNullOrEmpty() && !it.name.isNullOrEmpty()) {
                rlayoutAccount.visibility = View.VISIBLE
                txtvAccount.text = it.account
                txtvAddAccount.visibility = View.GONE
                txtvSwitchAccount.setOnClickListener {
                    (viewModel as ApplyWithDrawViewModel).switchAccount()
                }
                return
            }

            rlayoutAccount.visibility = View.GONE
            txtvAddAccount.visibility = View.VISIBLE
        }

    }

    // Checks run in this order: an account exists, the balance is at least 1 yuan, the amount is
    // above 0, the amount is no more than maxMoney, and a code is entered. With a balance of
    // "10.50" and an entry of "10.9", both sides truncate to 10, so the request passes and submits
    // 10.
    public fun submitApply() {
        var applyMoney = editMoney.text.toString().trim()

        if (applyMoney == "") {
            applyMoney = "0"
        }
        // Same truncation as maxMoney: "5.8" submits 5, and an entry that does not parse as a
        // number counts as zero, so it gets the "enter an amount" message.
        val applyMoneyInt = (applyMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO).toBigInteger().toInt()
        val model = viewModel as ApplyWithDrawViewModel
        if (!(model.aliAccountLiveData.value?.name.isNullOrEmpty())
            && !model.aliAccountLiveData.value?.account.isNullOrEmpty()) {
            // maxMoney is truncated, so a balance of "0.99" gives 0 and is rejected here; a whole
            // yuan or more may be withdrawn, as the message says.
            if(maxMoney<1){
                showMsg("提现金额不能小于1元")
                return
            }
            when {
                applyMoneyInt<=0 -> {
                    editMoney.requestFocus()
                    showMsg("请输入您要提现的金额")
                }
                applyMoneyInt> maxMoney -> {
                    showMsg("您的最大可提现金额为:" + maxMoney + "元,请检查")

                }
                else -> {
                    if(TextUtils.isEmpty(editCode.text.toString())){
                        showMsg("请输入验证码")
                        return
                    }
                    (viewModel as ApplyWithDrawViewModel).applySubmit(editCode.text.toString(),applyMoneyInt)
                }
            }
        } else {
            showMsg("请先添加提现账号")
        }
    }

    // Fills in the truncated cap, so a "12.75" balance enters "12", and moves the cursor to the
    // end of the text.
    public fun allWithDraw() {
        editMoney.setText(maxMoney.toString())
        editMoney.setSelection(editMoney.text.length)
    }

    private fun tipsBindMobile() {
    }

}
