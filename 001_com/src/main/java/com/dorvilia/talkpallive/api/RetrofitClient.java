/*
 * Builds one process-wide Retrofit instance on an OkHttp client with a disk cache, 15-second
 * timeouts and a network interceptor that adds the current login token and visit headers to each
 * request. getInstance creates it lazily with double-checked locking, and the NetServer
 * constructor reads getmRetrofit to create its service. The token is read from the application's
 * login response on every request, so a login stored later takes effect without rebuilding the
 * client.
 */
package com.dorvilia.talkpallive.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.VisitBean;
import com.dorvilia.talkpallive.utils.L;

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

    public static final String BASE_URL = "https://api.service.example/"; // 线上服务器

    private Cache cache = null; //http缓存
    private OkHttpClient client; //OkHttpClient
    private Gson gson;
    private Retrofit mRetrofit;

    /**
     * volatile makes the fully built instance visible to other threads once getInstance assigns
     * it.
     */
    private static volatile RetrofitClient mInstance = null;

    private RetrofitClient() {
        //设置缓存
        File cacheFile = new File(TalkpalApplication.getContext().getCacheDir(), "HttpCache");
        // 1024 * 1024 * 100 = 104,857,600 bytes, the size limit of the HttpCache directory.
        cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        client = new OkHttpClient();

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        //设置超时
        httpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        httpBuilder.retryOnConnectionFailure(true);
        httpBuilder.addInterceptor(ServerSetting.interceptor());
        //设置缓存
        httpBuilder.cache(cache);
        //添加请求头
        httpBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // getToken is called for each request; with no login it returns null, and string
                // concatenation then makes the header value "Token token=null".
                builder.addHeader("Authorization", "Token token=" + getToken());
                builder.addHeader("Accept", "application/json; q=0.5");
                VisitBean visitBean = TalkpalApplication.getInstance().getVisitBean();
                // Visit headers are sent only once the application holds a VisitBean.
                if (visitBean != null) {
                    builder.addHeader("Ahoy-Visit", visitBean.getVisitToken());
                    builder.addHeader("Ahoy-Visitor", visitBean.getVisitorToken());
                }
                // Keeps the original method and body on the rebuilt request.
                builder.method(request.method(), request.body());
                request = builder.build();
                if (request != null) {
                    String logInfo = "retrofit request:   \n url = " + request.url().toString();
                    logInfo += "   \n method = " + request.method();
                    logInfo += "   \n header = " + request.headers().toString();
                }
                return chain.proceed(request);
            }
        });

        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // validateEagerly(false) leaves the checks of each service method until that method is
        // first called.
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpBuilder.build())
                .baseUrl(BASE_URL)
                .validateEagerly(false)
                .build();
    }

    String getToken() {
        LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse == null || loginResponse.getData() == null) {
            return null;
        }
        return loginResponse.getData().getToken();
    }

    /**
     * Only forces the singleton to be built, so the cache and client exist before the first
     * request.
     */
    public static void init() {
        L.info("初始化 网络客户端 Retrofit");
        RetrofitClient client = RetrofitClient.getInstance();
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    //单例模式
    public static RetrofitClient getInstance() {
        // The outer check skips locking once the instance exists; the inner one, inside the lock,
        // stops two threads that both saw null from building two clients.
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
