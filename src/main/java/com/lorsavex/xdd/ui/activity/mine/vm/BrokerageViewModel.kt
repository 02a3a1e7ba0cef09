/*
 * Serves brokerage screens by passing each request to a BrokerageRository built with this view
 * model and writing the callback's result into the matching LiveData for observers. The summary,
 * commission list and withdrawal log each have their own fetch and LiveData, and do not depend on
 * each other. The share-course list is paged: page and total are shared state refreshed from every
 * response, and loadMoreShareCourseList moves page forward before reusing getShareCourseList.
 */
package com.lorsavex.xdd.ui.activity.mine.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.ipad.base.BaseViewModel
import com.lorsavex.xdd.ui.activity.mine.data.BrokerageRository
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import unnamed.BrokerageItemBean
import unnamed.CommonPagination
import unnamed.DistributionBean
import unnamed.ShareCourseBean
import unnamed.WithDrawLogBean

class BrokerageViewModel(application: Application) : BaseViewModel(application) {


    private val dataStore:BrokerageRository = BrokerageRository(this)
    val responseData: MutableLiveData<DistributionBean> = MutableLiveData()


    fun getMyBrokerageData() {
        dataStore.getMyBrokerageData {
            responseData.value = it
        }
    }


    val moneyListLiveData: MutableLiveData<List<BrokerageItemBean>> = MutableLiveData()

    //佣金每一条数据

    fun getMoenyList() {
        dataStore.getMoenyList {
            moneyListLiveData.value = it
        }
    }


    val withDrawLiveData: MutableLiveData<List<WithDrawLogBean>> = MutableLiveData()

    fun getWithDrawLog(){
        dataStore.getWithDrawLog {
            withDrawLiveData.value = it
        }
    }

    //分享获得的数据

    var page:Int = 1
    var total:Int = 1
    /**
     * Holds the latest page of share-course results; page and total are copied out of the same
     * object before it is published.
     */
    val shareCourseLiveData  = UnPeekLiveData<CommonPagination<ShareCourseBean>>()

    fun getShareCourseList(){
        dataStore.getShareCourseList(page){
            // A null response leaves page, total and the LiveData unchanged, so the current list
            // stays as it was.
            it?.let {
                page = it.page
                total = it.total
                shareCourseLiveData.value = it
            }
        }
    }

    fun loadMoreShareCourseList(){
        page++
        if(page > total){
            page = total
        }
        getShareCourseList()
    }



}
