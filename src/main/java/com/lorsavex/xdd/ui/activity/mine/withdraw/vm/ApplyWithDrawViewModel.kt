/*
 * Drives a withdrawal screen. Each action calls BrokerageRository, and its success callback posts
 * to an UnPeekLiveData that the view observes. Binding updates both the current-account and bind
 * results with the same values. switchAccount only signals the view and makes no repository call.
 */
package com.lorsavex.xdd.ui.activity.mine.withdraw.vm

import android.app.Application

import com.example.ipad.base.BaseViewModel
import com.lorsavex.xdd.ui.activity.mine.data.BrokerageRository
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import unnamed.AliAccount

class ApplyWithDrawViewModel(application: Application) : BaseViewModel(application) {
  private val dataStore = BrokerageRository(this)
  val aliAccountLiveData = UnPeekLiveData<AliAccount>()
  val bindAccountLiveData = UnPeekLiveData<AliAccount>()
  val switchAccountLiveData = UnPeekLiveData<Boolean>()
  val sendSmsSuccessLiveData = UnPeekLiveData<Boolean>()
  val applySubmitLiveData = UnPeekLiveData<Boolean>()
  fun bindAccount(alipayaccount: String, alipayname: String) {
    // The callback builds the account from the arguments rather than from a reply, so both
    // observers see exactly what was submitted.
    dataStore.bindAccount(alipayaccount, alipayname) {
      // 设置帐户情况数据
      aliAccountLiveData.value = AliAccount(alipayaccount, alipayname)
      // 设置绑定情况数据
      bindAccountLiveData.value =
        AliAccount(alipayaccount, alipayname)
    }
  }

  fun getAccountInfo() {
    dataStore.getAccountInfo {
      aliAccountLiveData.value = it
    }
  }

  fun switchAccount() {
    switchAccountLiveData.value = true
  }

  fun sendCode() {
    dataStore.sendSms {
      sendSmsSuccessLiveData.value = true
    }
  }

  /**
   * Only success is signalled, because no LiveData here is ever set to false.
   */
  fun applySubmit(sms: String, inputMoney: Int) {
    dataStore.applySubmit(sms, inputMoney) {
      applySubmitLiveData.value = true
    }
  }
}
