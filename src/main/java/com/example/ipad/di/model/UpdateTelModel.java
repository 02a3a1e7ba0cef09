/*
 * Sends the new number, old number, SMS code and token to change the phone number. Once the reply
 * arrives, it hands the Gson-parsed UpdateTelBean to the CallBack.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdateTelBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IUpdateTelContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for changing the phone number (new, old, SMS code, token) against BASE_URL.
 */
public class UpdateTelModel implements IUpdateTelContract.UpdateTelModel {

    @Override
    public void responseData(String mobile, String oldmobile, String smscode, String token, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // All four values are Strings, passed through in the order mobile, oldmobile, smscode,
        // token, so mixing up the two numbers still compiles.
        final Call<ResponseBody> responseBodyCall = apiService.getUserUpdateTel(mobile, oldmobile, smscode, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // A null body from a non-2xx reply throws into the catch, so the CallBack is
                    // skipped in that case.
                    UpdateTelBean bean = gson.fromJson(response.body().string(), UpdateTelBean.class);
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
