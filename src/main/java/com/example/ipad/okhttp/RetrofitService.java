/*
 * Keeps one ApiService built over OkHttp, with request logging at BASIC level, Gson for bodies and
 * RxJava2 call adapters. getInstance compares the cached base URL with Constant.BASE_URL on every
 * call and builds a new client and Retrofit pair when they differ. An ApiService obtained earlier
 * keeps talking to the old address, so callers get the current one through getInstance.
 */
package com.example.ipad.okhttp;

import com.example.ipad.data.Constant;
import com.orange.gxq.http.interceptor.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例：Gson 解析，RxJava2 回调；服务器地址改变时重建
 */
public class RetrofitService {

    private static RetrofitService instance;
    private final String baseUrl;
    private final ApiService apiService;

    private RetrofitService(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor.INSTANCE.getInterceptor(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC))
                .build();
        // Retrofit.Builder rejects a base URL that is not a valid HTTP(S) URL, or one whose path
        // does not end with "/".
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads seeing a changed Constant.BASE_URL at the same time build
     * only one replacement.
     */
    public static synchronized RetrofitService getInstance() {
        if (instance == null || !instance.baseUrl.equals(Constant.BASE_URL)) {
            instance = new RetrofitService(Constant.BASE_URL);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
