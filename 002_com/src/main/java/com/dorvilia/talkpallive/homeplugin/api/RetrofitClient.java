/*
 * Builds, once per process, the Retrofit instance that every NetServer uses. It combines an OkHttp
 * client with 15-second timeouts, a disk cache and two interceptors with Gson conversion and an
 * RxJava2 call adapter. The first getInstance or init call constructs it, so HomeApplication's
 * context must already be available for the cache directory. Each request passes ServerSetting's
 * interceptor and then the local one, which reads auth and visit data from HomeApplication at send
 * time, so login changes apply without rebuilding the client.
 */
package com.dorvilia.talkpallive.homeplugin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.homeplugin.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    //服务器地址
    public static final String BASE_URL = "https://api.service.example/";
    private Cache cache;
    private OkHttpClient okio;
    private Gson gson;
    private Retrofit mRetrofit;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RetrofitClient mInstance;

    /**
     * Returns null when there is no login response or it has no data; otherwise it returns
     * whatever token the data holds.
     */
    String getToken() {
        LoginResponse loginResponse = HomeApplication.getInstance().getLoginResponse();
        if (loginResponse != null) {
            LoginResponse.DataEntity data = loginResponse.getData();
            if (data != null) {
                return data.getToken();
            }
        }

        return null;
    }

    //构造
    //RetrofitClient 默认引入了拦截器，默认使用 gson 解析
    private RetrofitClient() {
        // JSON dates must match this pattern for Gson to convert them to and from Date fields.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        //创建缓存
        File fileCach = new File(HomeApplication.getAppContext().getCacheDir(), "HttpCache");
        // 100 × 1024 × 1024 = 104,857,600 bytes (100 MiB) of HTTP cache under the app's cache
        // directory.
        cache = new Cache(fileCach, 1024 * 1024 * 100);
        //创建OkHttpClient
        okio = new OkHttpClient();
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        //设置连接超时15
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS);
        //设置读取超时15
        okHttpClient.readTimeout(15, TimeUnit.SECONDS);
        //设置写超时15
        okHttpClient.writeTimeout(15, TimeUnit.SECONDS);
        //错误重连
        okHttpClient.retryOnConnectionFailure(true);
        okHttpClient.cache(cache);
        // Application interceptors run in the order added, so ServerSetting's interceptor sees
        // each request before the headers below are added.
        okHttpClient.addInterceptor(ServerSetting.interceptor());
        //拦截器
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();
                //添加 Authorization 请求头
                builder.addHeader("Authorization", "Token token=" + getToken());
                builder.addHeader("Accept", "application/json; q=0.5");

                //添加 会话与访客 token
                VisitBean visitInfo = HomeApplication.getInstance().getVisitInfo();
                // The visit headers are added only while HomeApplication holds visit info.
                if (visitInfo != null) {
                    L.logInfo("\u4f1a\u8bdd\u4e0d\u4e3a\u7a7a\uff0c\u6dfb\u52a0");
                    builder.addHeader("Ahoy-Visit", visitInfo.getVisitToken());
                    builder.addHeader("Ahoy-Visitor", visitInfo.getVisitorToken());
                }

                // Keeps the original method and body on the rebuilt request.
                builder.method(original.method(), original.body());
                original = builder.build();

                //打印添加参数后的请求（不含 Authorization）
                String desctroRequest = "retrofit request:";
                if (original != null) {
                    desctroRequest += "   \n url = " + original.url().toString();
                    desctroRequest += "   \n method = " + original.method();
                    // Authorization is removed only from the logged copy of the headers; the
                    // request that is sent still carries it.
                    desctroRequest += "   \n header = " + original.headers().newBuilder().removeAll("Authorization").build().toString();
                }
                L.logInfo(desctroRequest);

                return chain.proceed(original);
            }
        });
        //创建 Retrofit
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient.build())
                .baseUrl(BASE_URL)
                .validateEagerly(false)
                .build();
    }

    /**
     * 初始化单例
     */
    public static void init() {
        // Lets the application build the client early instead of on the first request.
        getInstance();
    }

    /**
     * 获得 mRetrofit
     *
     * @return mRetrofit
     */
    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    /**
     * 单例模式，得到单例 RetrofitClient
     *
     * @return 单例
     */
    public static RetrofitClient getInstance() {
        // The unlocked check avoids synchronizing once the instance exists, and the second check
        // inside the lock stops two threads from each constructing one.
        if (mInstance == null) {
            synchronized (RetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitClient();
                }
            }
        }
        return mInstance;
    }
}
