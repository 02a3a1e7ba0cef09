/*
 * Loads one page of moral-education videos for classid with the user's token, and passes the
 * Gson-parsed MoralityBean to the CallBack when the reply arrives. Each call creates its own
 * Retrofit client and keeps no state.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.MoralityBean;
import com.example.ipad.di.constant.IMoralityContract;
import com.example.ipad.data.Constant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the moral-education video titles and one page of a class's videos against BASE_URL.
 */
public class MoralityModel implements IMoralityContract.MoralityModel {

    @Override
    public void responseData(String token, int page, int classid, CallBack callBack) {
        // Without a converter factory the response stays a ResponseBody, so the JSON is mapped by
        // hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getMoralityData(token, page, classid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // string() reads and closes the whole body. A null body from a non-2xx reply
                    // lands in the catch, so the CallBack is not called.
                    MoralityBean bean = gson.fromJson(response.body().string(), MoralityBean.class);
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
