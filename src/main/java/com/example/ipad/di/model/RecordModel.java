/*
 * Sends one classroom log entry for courseid, uid and actionid, and hands the Gson-parsed
 * RecordBean to the CallBack asynchronously.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.RecordBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IRecordContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the class-room log against BASE_URL2: the user (uid) enters (actionid 1) or leaves
 * (actionid 2) the lesson courseid.
 */
public class RecordModel implements IRecordContract.RecordModel {

    @Override
    public void responseData(int courseid, int uid, int actionid, CallBack callBack) {
        // Uses BASE_URL2, not BASE_URL. With the default settings both hold the same server root,
        // but they are separate non-final fields and can be changed independently.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL2).build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getRecord(courseid, uid, actionid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Creates a new Gson for each reply. A non-2xx reply has a null body, and that
                    // exception, like one from the callback, ends in the catch.
                    RecordBean recordBean = new Gson().fromJson(response.body().string(), RecordBean.class);
                    callBack.onCallBack(recordBean);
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
