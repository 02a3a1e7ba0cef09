/*
 * Requests a subject's wrong questions grouped by knowledge point and delivers the parsed
 * WrongClassifyBean to CallBack. Token, subjectid and the sort value are passed straight to
 * ApiService.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.WrongClassifyBean;
import com.example.ipad.di.constant.IWrongClassifyContract;
import com.example.ipad.data.Constant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the wrong questions classified by knowledge point against BASE_URL.
 */
public class WrongClassifyModel implements IWrongClassifyContract.WrongClassifyModel {

    @Override
    public void responseData(String token, String subjectid, int sort, CallBack callBack) {
        // Retrofit is built on each call with no converter, so the reply stays a raw ResponseBody
        // until Gson reads it below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getWrongClassify(token, subjectid, sort);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // The whole reply, envelope included, is parsed into WrongClassifyBean. Unlike
                    // the list models, this one unwraps no data field.
                    WrongClassifyBean bean = gson.fromJson(response.body().string(), WrongClassifyBean.class);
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
