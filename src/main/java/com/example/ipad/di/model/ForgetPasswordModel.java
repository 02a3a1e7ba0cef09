/*
 * Submits phone, SMS code and new password for a password reset, then delivers the Gson-parsed
 * ForgetPasswordBean to the CallBack when the reply comes back. The method itself returns as soon
 * as the request is queued.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.ForgetPasswordBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IForgetPasswordContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for resetting a forgotten password against BASE_URL.
 */
public class ForgetPasswordModel implements IForgetPasswordContract.ForgetPasswordModel {

    @Override
    public void responseData(String phone, String code, String password, CallBack callBack) {
        // No converter is registered, so the raw ResponseBody from ApiService is turned into a
        // bean below with Gson.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getForgetPassword(phone, code, password);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // Reply keys map to ForgetPasswordBean fields by name, and absent keys leave
                    // the defaults. A null body from a non-2xx reply goes to the catch.
                    ForgetPasswordBean bean = gson.fromJson(response.body().string(), ForgetPasswordBean.class);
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
