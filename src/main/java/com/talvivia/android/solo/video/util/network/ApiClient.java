/*
 * Builds one shared Retrofit client and offers three fetch calls: app update info, online themes
 * and online music. Each call takes an Observable from VideoService and unwraps its response
 * envelope with ResultFunc or ListResultFunc. The request runs on the io scheduler, and the result
 * reaches the given Subscriber on the Android main thread. A response code other than 200 becomes
 * an ApiException, which reaches the subscriber's onError instead of onNext. Each returned
 * Subscription lets the caller unsubscribe.
 */
package com.talvivia.android.solo.video.util.network;

import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ApiClient {

    /**
     * Created lazily by the first getInstance call and reused by every later call.
     */
    private static ApiClient instance = null;

    private Retrofit retrofit;

    private VideoService videoService;

    private ApiClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Only the connect phase is limited to five seconds; read and write timeouts keep OkHttp's
        // defaults.
        httpClientBuilder.connectTimeout(5L, TimeUnit.SECONDS);

        // The base URL is the system property "solovideo.api.url" when set, else the app's server.
        // Retrofit needs the trailing slash on the base URL so the relative paths in VideoService
        // resolve under it.
        retrofit = new Retrofit
                .Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("solovideo.api.url", "https://api.service.example/"))
                .build();

        videoService = retrofit.create(VideoService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Subscription fetchUpdate(Subscriber<AppUpdateInfo> subscriber) {
        // Subscribing on io moves both the HTTP call and the envelope check off the main thread.
        // Unsubscribing also happens on io, and only the final value or error is switched to the
        // main thread.
        return videoService.getVideoUpdate()
                .map(new ResultFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription fetchThemes(Subscriber<ArrayList<ResourceCategory<OnlineThemeModel>>> subscriber) {
        return videoService.getThemes()
                .map(new ListResultFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription fetchMusic(Subscriber<ArrayList<ResourceCategory<OnlineMusicModel>>> subscriber) {
        return videoService.getMusic()
                .map(new ListResultFunc<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private class ListResultFunc<T> implements Func1<ListResponse<T>, ArrayList<T>> {
        @Override
        public ArrayList<T> call(ListResponse<T> response) {
            // Any code but 200 throws, which ends the stream and hands the server's message to the
            // subscriber's onError.
            if (response.getCode() != 200) {
                throw new ApiException(response.getMessage());
            }
            return response.getData();
        }
    }

    /**
     * Same check as ListResultFunc, for envelopes that carry a single object instead of a list.
     */
    private class ResultFunc<T> implements Func1<DataResponse<T>, T> {
        @Override
        public T call(DataResponse<T> httpResult) {
            if (httpResult.getCode() != 200) {
                throw new ApiException(httpResult.getMessage());
            }
            return httpResult.getData();
        }
    }
}
