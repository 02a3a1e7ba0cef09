/*
 * Rewrites each outgoing request so that, once the app holds a non-empty token, the token and an
 * android device type are added to its URL.
 */
package com.orange.gxq.http.interceptor

import android.text.TextUtils

import com.example.ipad.App

import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val intercepted: String
        val url = request.url().toString()
        val token = App.getInstance().token
        if (!TextUtils.isEmpty(token)
        ) {
            // Parameters are joined with &, so a URL ending ?a=1 gains
            // &token=T&devicetype=android.
            intercepted = "$url&token=$token&devicetype=android"
        } else {
            intercepted = url
        }
        return chain.proceed(
            request.newBuilder()
                .url(intercepted)
                .build()
        )
    }
}
