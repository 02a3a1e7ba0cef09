/*
 * Fetches one page of a subject's wrong-question list and delivers it to CallBack as a
 * WrongThisDetailsBean. All six query values are forwarded unchanged to ApiService, and Gson
 * parses the whole reply.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.WrongThisDetailsBean;
import com.example.ipad.di.constant.IWrongThisDetailsContract;
import com.example.ipad.data.Constant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for one page (one question) of the wrong-question list against BASE_URL.
 */
public class WrongThisDetailsModel implements IWrongThisDetailsContract.WrongThisDetailsModel {

    @Override
    public void responseData(String token, String subjectid, int page, String qid, String list_pointid, String pointid, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // The arguments must follow getWrongThisDetails' order: token, subjectid, page, qid,
        // list_pointid, pointid. The id strings share one type, so swapping them would still
        // compile but would send the wrong values.
        final Call<ResponseBody> responseBodyCall = apiService.getWrongThisDetails(token, subjectid, page, qid, list_pointid, pointid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // If the read or the parse fails, only the stack trace is printed.
                    WrongThisDetailsBean bean = gson.fromJson(response.body().string(), WrongThisDetailsBean.class);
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
