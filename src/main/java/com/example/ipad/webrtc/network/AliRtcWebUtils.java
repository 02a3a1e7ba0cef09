/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and hands each outcome to an
 * HttpCallBack on the main thread. Both public methods parse the URL first, then build either a
 * GET with query parameters or a JSON POST and pass it to enqueue, the one place a request is
 * sent. enqueue reads the reply on OkHttp's thread and then posts onSuccess with the body text, or
 * onError with the exception text or the status code.
 */
package com.example.ipad.webrtc.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small HTTP client of the live class (meeting lookup, RTC sign-in). Replies are delivered on the
 * main thread; a failed call or a status other than 2xx goes to onError.
 */
public class AliRtcWebUtils {

    public interface HttpCallBack {
        void onError(String error);

        void onSuccess(String body);
    }

    /**
     * Created on the first getInstance call; that method is synchronized, so two threads cannot
     * build two instances.
     */
    private static AliRtcWebUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread made the call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized AliRtcWebUtils getInstance() {
        if (instance == null) instance = new AliRtcWebUtils();
        return instance;
    }

    /** GET with the parameters in the query. */
    public void doGet(String url, HashMap<String, String> params, HttpCallBack callBack) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            // An unparsable URL sends no request, and the error is still posted rather than
            // delivered inline.
            main.post(() -> callBack.onError("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    /** POST of a JSON body. */
    public void doPostStringResponse(String url, String json, HttpCallBack callBack) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            main.post(() -> callBack.onError("bad url: " + url));
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(parsed).post(body).build(), callBack);
    }

    private void enqueue(Request request, HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before posting, even when the status is an error; a
                // missing body counts as empty.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> callBack.onSuccess(body));
                } else {
                    main.post(() -> callBack.onError("HTTP " + response.code()));
                }
            }
        });
    }
}
