/*
 * Uploads a photo for one wrong question, identified by qid, together with the token, and passes
 * the parsed UpdateUserHeadWrongBean reply to CallBack. The multipart part is built first and then
 * handed to ApiService with token and qid. The reply arrives later, through Retrofit's callback.
 */
package com.example.ipad.di.model;

import com.example.ipad.bean.UpdateUserHeadWrongBean;
import com.example.ipad.di.constant.IUploadHeadWrongContract;
import com.example.ipad.data.Constant;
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
 * Model for uploading a photo of a wrong question (multipart) against BASE_URL.
 */
public class UploadHeadWrongModel implements IUploadHeadWrongContract.UploadHeadWrongModel {

    @Override
    public void responseData(File file, String token, String qid, CallBack callBack) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.BASE_URL).build();
        ApiService apiService = retrofit.create(ApiService.class);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        final Call<ResponseBody> responseBodyCall = apiService.getUserHeadIconWrong(part, token, qid);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                try {
                    // Any exception while reading or parsing, including a missing body, is
                    // printed, and CallBack is never reached for that reply.
                    UpdateUserHeadWrongBean bean = gson.fromJson(response.body().string(), UpdateUserHeadWrongBean.class);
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
