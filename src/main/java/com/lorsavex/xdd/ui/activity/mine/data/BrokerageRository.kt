/*
 * Wraps the distribution and withdrawal API calls: each method observes the returned LiveData with
 * the view model's lifecycle owner and hands the response data to the caller's callback.
 * responseObserver holds the shared handling: on success it hides the loading view and forwards
 * the data, and on failure it passes the error code and message to the view model's throwError
 * handler. bindAccount repeats this logic inline because its callback takes no data.
 */
package com.lorsavex.xdd.ui.activity.mine.data

import androidx.lifecycle.Observer

import com.example.ipad.base.BaseViewModel
import com.example.ipad.okhttp.BaseRepository
import com.xiaxiayige.net.bean.Response

import unnamed.AliAccount
import unnamed.BrokerageItemBean
import unnamed.CommonPagination
import unnamed.DistributionBean
import unnamed.ShareCourseBean
import unnamed.WithDrawLogBean

class BrokerageRository(viewModel: BaseViewModel) : BaseRepository(viewModel) {


    /**
     * 获取我的分销信息
     */
    fun getMyBrokerageData(success: (data: DistributionBean?) -> Unit) {

        // Observing with the lifecycle owner stops delivery once that owner is destroyed.
        api.getDistribution().observe(viewModel.getLifecycleOwner(),
            responseObserver(success))

    }



    /**
     * 获取捡蛋册的列表
     */
    fun getMoenyList(success: (list: List<BrokerageItemBean>?) -> Unit) {

        api.getMoenyList().observe(viewModel.getLifecycleOwner(),
            responseObserver(success))
    }


    /**
     * 获取提现记录
     */

    fun getWithDrawLog(success: (List<WithDrawLogBean>?) -> Unit) {
        api.getWithDrawLog().observe(viewModel.getLifecycleOwner(),
            responseObserver(success))

    }

    /**
     * The same success and failure handling as responseObserver, but the callback receives
     * nothing.
     */
    fun bindAccount(alipayaccount: String, alipayname: String, success: () -> Unit) {
        val throwError = viewModel.getThrowError()
        api.bindAlipayAccount(alipayaccount, alipayname).observe(viewModel.getLifecycleOwner(),
            object : Observer<Response<Any>> {
                override fun onChanged(response: Response<Any>) {
                    if (response.isSuccess) {
                        viewModel.getHideLoadingViewLiveData().value = true
                        success()
                    } else {
                        throwError.invoke(response.errCode, response.errMsg)
                    }
                }
            })
    }

    fun getAccountInfo(success: (data: AliAccount?) -> Unit) {
        api.getApplyWithDrawAccount().observe(viewModel.getLifecycleOwner(),
            responseObserver(success))

    }

    fun sendSms(success: (data: Any?) -> Unit) {
        api.sendSms().observe(viewModel.getLifecycleOwner(),
            responseObserver(success))
    }

    /**
     * The SMS code and the amount are passed to the withdrawal call as given.
     */
    fun applySubmit(sms: String, inputMoney: Int, success: (data: Any?) -> Unit) {
        api.applyWithDraw(sms, inputMoney).observe(viewModel.getLifecycleOwner(),
            responseObserver(success))


    }

    /**
     * The page number goes straight to the API, and the paginated result is forwarded as is.
     */
    fun getShareCourseList(page: Int, success: (data: CommonPagination<ShareCourseBean>?) -> Unit) {
        api.getShareCourseList(page).observe(viewModel.getLifecycleOwner(),
            responseObserver(success))
    }

    /**
     * 请求成功时隐藏加载框并回调数据，失败时交给 throwError 处理
     */
    private fun <T> responseObserver(success: (T?) -> Unit): Observer<Response<T>> {
        // throwError is read once when the observer is built, and that value serves every later
        // failure.
        val throwError = viewModel.getThrowError()
        // The same observer handles every emission, so the callback can run more than once if the
        // LiveData emits again.
        return Observer { response ->
            if (response.isSuccess) {
                viewModel.getHideLoadingViewLiveData().value = true
                success(response.data)
            } else {
                throwError.invoke(response.errCode, response.errMsg)
            }
        }
    }


}
