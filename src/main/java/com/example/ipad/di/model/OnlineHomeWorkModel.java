/*
 * Fetches the homework papers of course groupid for the user's token, and hands the Gson-parsed
 * HomeWorkBean to the CallBack asynchronously.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.HomeWorkBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IOnlineHomeworkConstant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for a course's homework papers against BASE_URL.
 */
public class OnlineHomeWorkModel implements IOnlineHomeworkConstant.OnlineHomeworkModel {

    @Override
    public void responseData(String token, int groupid, CallBack callBack) {
        // Builds a fresh Retrofit client for each call with no converter factory, so ApiService
        // returns Call<ResponseBody>.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // Creating the Call sends nothing. enqueue below starts the request and returns at once.
        final Call<ResponseBody> responseBodyCall = apiService.getHomeWork(token, groupid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // Reading, parsing and the callback share one try. An exception from any of
                    // them is printed and the rest of the block is skipped.
                    HomeWorkBean bean = gson.fromJson(response.body().string(), HomeWorkBean.class);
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
