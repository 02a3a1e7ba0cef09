/*
 * Fetches the details of one course for a token and parses them into a CourseDetailsBean for the
 * caller. It also sends a vod log request whose reply is not read. Both methods build their own
 * Retrofit instance against Constant.BASE_URL and enqueue the call, so they return before any
 * network work ends, and they share no state.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.CourseDetailsBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.ICourseDetailsContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CourseDetailsModel implements ICourseDetailsContract.CourseDetailsModel {

    @Override
    public void responseData(int courseId, String token, CallBack callBack) {
        // No converter factory is added, so getUserCourseDetails yields a raw ResponseBody and
        // Gson parses the text in onResponse.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getUserCourseDetails(courseId, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // For a non-success reply body() is null and string() throws. That, and any
                    // parse error, lands in the catch, and the callback is then skipped.
                    CourseDetailsBean courseDetailsBean = gson.fromJson(response.body().string(), CourseDetailsBean.class);
                    callBack.onCallBack(courseDetailsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Fires a vod log request, and callers get no result back. ApiService.vodLog takes dirid and
     * islive first and the token last, which differs from this method's own parameter order.
     */
    public void vodLog(String token, String dirid, String islive) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.vodLog(dirid, islive, token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
