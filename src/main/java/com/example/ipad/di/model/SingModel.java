/*
 * Fetches the Sing data for a course id and user id from Constant.BASE_URL2, then passes the
 * parsed SingBean to the caller's callback. Each call builds a new Retrofit instance, enqueues the
 * request and returns at once. The callback runs only after a reply arrives and parses.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.SingBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.ISingContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SingModel implements ISingContract.SingModel {
    @Override
    public void responseData(int courseid,int uid, CallBack callBack) {
        // This uses BASE_URL2, the same base as AnswerModel, not BASE_URL. No converter is set, so
        // the body is read as raw text.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL2).build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getSing(courseid,uid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                SingBean singBean = null;
                try {
                    // A null body from a non-success reply, or bad JSON, throws here. The catch
                    // logs it and the callback is skipped.
                    singBean = gson.fromJson(response.body().string(), SingBean.class);
                    callBack.onCallBack(singBean);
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
