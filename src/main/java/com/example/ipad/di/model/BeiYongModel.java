/*
 * Fetches backup-room data for a pid and name, then hands the Gson-parsed BeiYongBean to the
 * caller's CallBack once the reply arrives. Each call builds its own Retrofit client, so nothing
 * is shared between calls.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.BeiYongBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IBeiYongContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the backup live room (online.php) against BASE_URL.
 */
public class BeiYongModel implements IBeiYongContract.BeiYongModel {

    @Override
    public void responseData(int pid, String name, CallBack callBack) {
        // Built without a converter factory, so ApiService must declare Call<ResponseBody> and the
        // JSON is parsed by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getBeiYong(pid, name);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // For a non-2xx reply body() is null. The exception then lands in the catch
                    // and the callback is not invoked.
                    BeiYongBean bean = gson.fromJson(response.body().string(), BeiYongBean.class);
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
