/*
 * Sends phone and password to the login endpoint and delivers the Gson-parsed LoginBean to the
 * caller's CallBack asynchronously. responseData itself returns before the reply.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.LoginBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.ILoginContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for login against BASE_URL.
 */
public class LoginModel implements ILoginContract.LoginModel {

    @Override
    public void responseData(String phone, String password, CallBack callBack) {
        // Built with no converter factory, so ApiService hands back a raw ResponseBody and Gson
        // parses it below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        final Call<ResponseBody> responseBodyCall = apiService.getLogin(phone, password);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // A non-2xx reply leaves body() null, so the exception goes to the catch. The
                    // CallBack sits inside the same try, so exceptions it throws are caught there
                    // too.
                    LoginBean loginBean = gson.fromJson(response.body().string(), LoginBean.class);
                    callBack.onCallBack(loginBean);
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
