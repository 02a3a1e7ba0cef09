/*
 * Builds an OkHttp logging interceptor set to the given level, so callers choose how much traffic
 * is logged.
 */
package com.orange.gxq.http.interceptor

object HttpLoggingInterceptor {

    fun getInterceptor(level: okhttp3.logging.HttpLoggingInterceptor.Level): okhttp3.logging.HttpLoggingInterceptor {

        val interceptor = okhttp3.logging.HttpLoggingInterceptor()
        interceptor.level = level
        return interceptor
    }

}
