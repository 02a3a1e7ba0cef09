/*
 * Fetches the app's version record from the server and hands it to the caller's CallBack as an
 * UpdateVerCodeBean parsed by Gson. Each call builds its own Retrofit client and ApiService proxy,
 * so calls share no state.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdateVerCodeBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IUpdateVerContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the app version record against BASE_URL.
 */
public class UpdateVerModel implements IUpdateVerContract.UpdateVerModel {

    @Override
    public void responseData(CallBack callBack) {
        // No converter factory is added, so ApiService methods can only return a raw ResponseBody,
        // and the JSON is parsed by hand below. Retrofit rejects a BASE_URL that does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getUserVerCode();
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    UpdateVerCodeBean bean = gson.fromJson(response.body().string(), UpdateVerCodeBean.class);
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
