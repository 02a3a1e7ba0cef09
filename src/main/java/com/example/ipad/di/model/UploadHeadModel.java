/*
 * Uploads an avatar image as a multipart request along with the token, and passes the server's
 * reply to CallBack as an UpdateUserHeadBean. The request is queued asynchronously, so
 * responseData returns before the reply arrives, and the result comes only through CallBack.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdateUserHeadBean;
import com.example.ipad.data.Constant;
import com.example.ipad.di.constant.IUploadHeadContract;
import com.example.ipad.okhttp.ApiService;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Model for uploading the avatar file (multipart part "file") against BASE_URL.
 */
public class UploadHeadModel implements IUploadHeadContract.UploadHeadModel {

    @Override
    public void responseData(File file, String token, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // The file is sent as form field "file" under its own name, so /sdcard/a.jpg goes out with
        // filename a.jpg. It is always labelled image/jpeg, whatever its real format.
        final Call<ResponseBody> responseBodyCall = apiService.getUserHeadIcon(
                MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)), token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // string() reads the whole body and closes it, so it can be read only once. If
                    // the read or the parse fails, the error is printed and CallBack is skipped.
                    UpdateUserHeadBean bean = gson.fromJson(response.body().string(), UpdateUserHeadBean.class);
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
