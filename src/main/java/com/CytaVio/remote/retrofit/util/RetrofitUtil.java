/*
 * Single Retrofit client for the SDK server. getInstance builds it on first use from
 * LSDK_BASE_URL, and each public method posts one already-signed JSON string through PlusXService.
 * toSubscribe runs the request on the IO scheduler and delivers results to the subscriber on the
 * main thread. It returns the Subscription, so the caller can unsubscribe.
 */
package com.CytaVio.remote.retrofit.util;

import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.ZFOrderDao;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The calls to the PlusX server (base URL LSDK_BASE_URL of the SDK settings). Each posts the signed
 * params as the form field "data" and answers on the main thread.
 */
public class RetrofitUtil {

    private static RetrofitUtil instance;
    private final PlusXService service;

    private RetrofitUtil() {
        // The base URL is read once, because the instance is never rebuilt, and Retrofit rejects a
        // base URL without a trailing slash. Scalars is registered before Gson because Retrofit
        // asks converters in order and Gson accepts any type. This way String and Boolean answers
        // are read as plain text, so a body of true becomes Boolean.TRUE, and only the bean
        // answers go through Gson.
        service = new Retrofit.Builder()
                .baseUrl(AppConfig.getSDKParams().getString("LSDK_BASE_URL"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PlusXService.class);
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public Subscription init(String data, Subscriber<FuseInitDao> subscriber) {
        return toSubscribe(service.init(data), subscriber);
    }

    public Subscription fuseLogin(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.fuseLogin(data), subscriber);
    }

    public Subscription order(String data, Subscriber<ZFOrderDao> subscriber) {
        return toSubscribe(service.order(data), subscriber);
    }

    public Subscription role(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.role(data), subscriber);
    }

    public Subscription roleOut(String data, Subscriber<String> subscriber) {
        return toSubscribe(service.roleOut(data), subscriber);
    }

    public Subscription bindPhone(String data, Subscriber<Boolean> subscriber) {
        return toSubscribe(service.bindPhone(data), subscriber);
    }

    /**
     * subscribeOn keeps the network off the main thread; observeOn brings callbacks to where the
     * dialog and game listeners can touch the UI.
     */
    private <T> Subscription toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The return type picks the converter: String and Boolean go to scalars, the bean types to
     * Gson.
     */
    interface PlusXService {
        @FormUrlEncoded
        @POST("sdk/init")
        Observable<FuseInitDao> init(@Field("data") String data);

        @FormUrlEncoded
        @POST("sdk/fuseLogin")
        Observable<String> fuseLogin(@Field("data") String data);

        @FormUrlEncoded
        @POST("sdk/order")
        Observable<ZFOrderDao> order(@Field("data") String data);

        @FormUrlEncoded
        @POST("sdk/role")
        Observable<String> role(@Field("data") String data);

        @FormUrlEncoded
        @POST("sdk/roleOut")
        Observable<String> roleOut(@Field("data") String data);

        @FormUrlEncoded
        @POST("sdk/bindPhone")
        Observable<Boolean> bindPhone(@Field("data") String data);
    }
}
