/*
 * Retries requests that come back with HTTP 401. intercept runs the request and asks
 * isTokenExpired whether the code is 401. If it is, it calls refreshLogin on the application,
 * reads the new token from the login response and sends the same request once more with the
 * Authorization header replaced. Any other code returns the first response as it came.
 */
package com.dorvilia.talkpallive.api;

import android.util.Log;

import com.dorvilia.talkpallive.TalkpalApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自动刷新Token的拦截器
 * <p>
 * 根据返回状态码检测Token是否过期，过期则刷新Token并重新发起请求
 */

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Log.d(TAG, "response.code=" + response.code());

        if (isTokenExpired(response)) {
            Log.d(TAG, "自动刷新Token,然后重新请求数据");
            TalkpalApplication.getInstance().refreshLogin();
            // The token is read only after refreshLogin() has run, so the retry uses the value available
            // at that point.
            String token = TalkpalApplication.getInstance().getLoginResponse().getData().getToken();

            Request newRequest = chain.request()
                    .newBuilder()
                    .header("Authorization", "Basic " + token)
                    .build();
            // The first response is closed before the second proceed so its body and connection
            // are released; only the retried response is returned, and it is not checked again.
            response.close();
            response = chain.proceed(newRequest);
        }

        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        Log.d("respecode------------", "" + response.code());
        boolean isExpired = false;
        int code = response.code();
        if (code == 401) {
            isExpired = true;
        }
        return isExpired;
    }

}
