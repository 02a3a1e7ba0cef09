/*
 * Requests one page of the course catalogue for a token and classid, and passes the Gson-parsed
 * FindBean to the CallBack asynchronously. responseData returns before the data exists.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.FindBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IFindContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the course catalogue (grades, banner, a page of courses) against BASE_URL.
 */
public class FindModel implements IFindContract.FindModel {

    @Override
    public void responseData(String token, int page, int classid, CallBack callBack) {
        // Builds a fresh Retrofit instance for each call. The base URL must end with a slash or
        // the builder throws.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getFindData(token, page, classid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // string() reads the entire body into memory and closes it. Parsing and the
                    // callback share one try, so an exception from either is printed and the rest
                    // of the block is skipped.
                    FindBean bean = gson.fromJson(response.body().string(), FindBean.class);
                    callBack.onCallBack(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
