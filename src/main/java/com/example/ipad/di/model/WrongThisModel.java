/*
 * Lists the subjects of the wrong-question book for the given token and passes them to CallBack as
 * WrongThisBean entries. Like the other list models, it reads the reply as a JsonObject and maps
 * only the data array, so the reply's other members never reach the caller.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.WrongThisBean;
import com.example.ipad.di.constant.IWrongThisContract;
import com.example.ipad.data.Constant;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for the wrong-question book's subjects against BASE_URL.
 */
public class WrongThisModel implements IWrongThisContract.WrongThisModel {

    @Override
    public void responseData(String token, CallBack callBack) {
        // A new client is built on each call, so nothing is cached between requests.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // Only the token is sent, so which subjects come back depends on it alone.
        final Call<ResponseBody> responseBodyCall = apiService.getWrongThis(token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // the list is the reply's data array (absent when the server refuses)
                    JsonElement data = gson.fromJson(response.body().string(), JsonObject.class).get("data");
                    // A missing or JSON-null data member gives CallBack a null list, while an
                    // empty array gives an empty one.
                    List<WrongThisBean> list = gson.fromJson(data, new TypeToken<List<WrongThisBean>>() {
                    }.getType());
                    callBack.onCallBack(list);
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
