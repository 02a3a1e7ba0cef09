/*
 * Fetches user info for uid with token and hands the Gson-parsed SettingUserInfoBean to the
 * CallBack when the reply comes back. The method returns before that happens.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.SettingUserInfoBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.ISettingContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the user info (uid, token) against BASE_URL.
 */
public class SettingModel implements ISettingContract.SettingModel {

    @Override
    public void responseData(int uid, String token, CallBack callBack) {
        // Built with no converter factory, so ApiService returns Call<ResponseBody> and Gson is
        // applied by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getUserInfo(uid, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // body() is null for a non-2xx reply, so that case throws into the catch.
                    // Otherwise string() reads and closes the body in one go.
                    SettingUserInfoBean bean = gson.fromJson(response.body().string(), SettingUserInfoBean.class);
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
