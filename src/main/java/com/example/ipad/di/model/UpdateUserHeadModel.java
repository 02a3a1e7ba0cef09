/*
 * Saves an avatar path as the user's portrait using the token, and passes the Gson-parsed
 * UpdateUserHeadBean2 to the CallBack asynchronously. Only the portrait string is sent, not image
 * bytes.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdateUserHeadBean2;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IUpdateUserHeadContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for saving the uploaded avatar path as the portrait (portrait, token) against BASE_URL.
 */
public class UpdateUserHeadModel implements IUpdateUserHeadContract.UpdateUserHeadModel {

    @Override
    public void responseData(String portrait, String token, CallBack callBack) {
        // Each call builds its own Retrofit client with no converter factory, so ApiService
        // returns Call<ResponseBody>.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getUserHeadUpdate(portrait, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // Reply keys map to UpdateUserHeadBean2 fields by name. A non-2xx reply's null
                    // body throws into the catch, and the callback is skipped.
                    UpdateUserHeadBean2 bean = gson.fromJson(response.body().string(), UpdateUserHeadBean2.class);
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
