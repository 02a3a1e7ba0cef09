/*
 * Sends the profile fields realname, gradeid, schoolname and address with the user's token. It
 * delivers the Gson-parsed PerfectBean to the CallBack once the reply arrives, while responseData
 * returns as soon as the request is queued.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.PerfectBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IPerfectContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for completing the profile (real name, grade, school, region) against BASE_URL.
 */
public class PerfectModel implements IPerfectContract.PerfectModel {

    @Override
    public void responseData(String token, String realname, int gradeid, String schoolname, String address, CallBack callBack) {
        // Each call builds its own Retrofit client. With no converter factory, the body is parsed
        // by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getregUpdate(token, realname, gradeid, schoolname, address);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // For a non-2xx reply body() is null, so the exception goes to the catch and
                    // the callback is skipped.
                    PerfectBean perfectBean = gson.fromJson(response.body().string(), PerfectBean.class);
                    callBack.onCallBack(perfectBean);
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
