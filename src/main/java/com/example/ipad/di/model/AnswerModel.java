/*
 * Sends one answer record (course id, user id, the given answer, the standard answer and the
 * istrue flag) to the service at Constant.BASE_URL2, then passes the parsed AnswerBean to the
 * caller's callback. The call is enqueued, so responseData returns at once and the callback runs
 * only when Retrofit delivers a reply.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.AnswerBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IAnswerContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AnswerModel implements IAnswerContract.AnswerModel{
    @Override
    public void responseData(int courseid, int uid, String myanswer, String standardanswer, int istrue, CallBack callBack) {
        // A new Retrofit instance is built on every call and has no converter factory, so the
        // service returns a raw ResponseBody that is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL2).build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getAnswer(courseid, uid, myanswer, standardanswer, istrue);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                AnswerBean answerBean = null;
                try {
                    // string() reads the whole body. A non-success reply has a null body(), and
                    // malformed JSON throws; either way the catch prints the trace and the
                    // callback is not called.
                    answerBean = gson.fromJson(response.body().string(), AnswerBean.class);
                    callBack.onCallBack(answerBean);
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
