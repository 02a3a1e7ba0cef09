/*
 * Sends the old and new password with the token, and delivers the Gson-parsed UpdatePwdBean to the
 * caller's CallBack asynchronously.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdatePwdBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IUpdatePwdContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for changing the password (old, new, token) against BASE_URL.
 */
public class UpdatePwdModel implements IUpdatePwdContract.UpdatePwdModel {

    @Override
    public void responseData(String oldpassword, String newpassword, String token, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // The arguments go through in the same order they arrive. Both passwords are Strings, so
        // swapping them still compiles.
        final Call<ResponseBody> responseBodyCall = apiService.getUserPwd(oldpassword, newpassword, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // A non-2xx reply has a null body. That exception, like one from parsing or
                    // the callback, is printed in the catch.
                    UpdatePwdBean bean = gson.fromJson(response.body().string(), UpdatePwdBean.class);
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
