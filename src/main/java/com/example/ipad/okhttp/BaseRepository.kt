/*
 * Each repository instance builds its own Api on first access of api, using an OkHttp client that
 * logs full request and response bodies and passes requests through RequestInterceptor, aimed at
 * Constant.BASE_URL.
 */
package com.example.ipad.okhttp

import com.example.ipad.base.BaseViewModel
import com.example.ipad.data.Constant
import com.lorsavex.xdd.pository.Api
import com.orange.gxq.http.interceptor.HttpLoggingInterceptor
import com.orange.gxq.http.interceptor.RequestInterceptor
import com.xiaxiayige.net.request.Request
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor as OkHttpLoggingInterceptor

/** 网络请求基类 */
abstract class BaseRepository(val viewModel: BaseViewModel) {
    /**
     * Because of lazy, the client and Api are built once per repository and only if api is
     * actually used.
     */
    val api: Api by lazy {
        val okhttpBuild = OkHttpClient.Builder()
        okhttpBuild.addInterceptor(
            HttpLoggingInterceptor.getInterceptor(
                OkHttpLoggingInterceptor.Level.BODY
            ))
        okhttpBuild.addInterceptor(
            RequestInterceptor()
        )
        val okhttpClient = okhttpBuild.build()
        Request.createApi(Constant.BASE_URL, Api::class.java, okhttpClient
        )
    }


}
