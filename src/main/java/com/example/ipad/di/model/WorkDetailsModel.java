/*
 * Loads the questions of one paper, chosen by paperid, and hands CallBack only the list inside the
 * reply's envelope. The reply is parsed into a BaseBean that wraps a List of WorkDetailsBean, and
 * getData unwraps the list before the call.
 */
package com.example.ipad.di.model;

import com.example.ipad.base.BaseBean;
import com.example.ipad.bean.WorkDetailsBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IWorkDetailsConstant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for a paper's questions against BASE_URL; the data array of the reply is the list.
 */
public class WorkDetailsModel implements IWorkDetailsConstant.WorkDetailsModel {

    @Override
    public void responseData(String token, int paperid, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getWorkDetails(token, paperid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // BaseBean<List<WorkDetailsBean>> at runtime. With a plain class literal, Gson
                    // would fill the list with its own maps instead of beans.
                    BaseBean<List<WorkDetailsBean>> bean = gson.fromJson(response.body().string(),
                            new TypeToken<BaseBean<List<WorkDetailsBean>>>() { }.getType());
                    // An empty body makes fromJson return null, so getData throws, and the catch
                    // swallows the exception.
                    callBack.onCallBack(bean.getData());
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
