/*
 * Stand-in for com.xiaxiayige.net.request.Request, which no registry serves: builds a Retrofit service
 * whose calls return LiveData<Response<T>>. Each LiveData sends its request when it first gets an
 * active observer and posts the parsed reply (Gson) on the main thread; a failed request posts a
 * Response with errcode "-1" and the failure's message.
 */
package com.xiaxiayige.net.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.xiaxiayige.net.bean.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Request {

    private Request() {
    }

    public static <T> T createApi(String baseUrl, Class<T> service, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    static final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Response<Object>, LiveData<Response<Object>>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public LiveData<Response<Object>> adapt(@NonNull Call<Response<Object>> call) {
                    return new CallLiveData<>(call);
                }
            };
        }
    }

    static final class CallLiveData<T> extends LiveData<Response<T>> {
        private final Call<Response<T>> call;
        private final AtomicBoolean started = new AtomicBoolean();

        CallLiveData(Call<Response<T>> call) {
            this.call = call;
        }

        @Override
        protected void onActive() {
            if (!started.compareAndSet(false, true)) {
                return;
            }
            call.enqueue(new Callback<Response<T>>() {
                @Override
                public void onResponse(@NonNull Call<Response<T>> call, @NonNull retrofit2.Response<Response<T>> response) {
                    Response<T> body = response.body();
                    postValue(body != null ? body
                            : new Response<>(String.valueOf(response.code()), response.message()));
                }

                @Override
                public void onFailure(@NonNull Call<Response<T>> call, @NonNull Throwable t) {
                    postValue(new Response<>("-1", String.valueOf(t.getMessage())));
                }
            });
        }
    }
}
