/*
 * Loads the course list for a token and a history value, then passes the parsed HomeBean to the
 * caller's callback. The request is enqueued on a Retrofit instance built for each call against
 * Constant.BASE_URL, so responseData returns before the reply arrives.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.HomeBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IHomeContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeModel implements IHomeContract.HomeModel {

    @Override
    public void responseData(String token, int history, CallBack callBack) {
        // With no converter added, the call yields a raw ResponseBody, and Gson parses it when the
        // reply comes.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // history is passed straight through to getMIneCourse; the presenter fills it with its
        // isFinish argument.
        Call<ResponseBody> responseBodyCall = apiService.getMIneCourse(token, history);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                HomeBean homeBean = null;
                try {
                    // A null body (Retrofit returns one for a non-success reply) or malformed JSON
                    // throws here. The catch prints the trace and the callback is not called.
                    homeBean = gson.fromJson(response.body().string(), HomeBean.class);
                    callBack.onCallBack(homeBean);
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
