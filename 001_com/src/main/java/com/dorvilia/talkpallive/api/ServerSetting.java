package com.dorvilia.talkpallive.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another backend. The system property
 * {@code talkpal.server} (for example {@code http://127.0.0.1:8080}) names it; when it is set,
 * every request whose host ends in ".example" is sent to that scheme, host and port with its path
 * and query kept. When it is unset, requests go where the code says.
 */
public final class ServerSetting {

    public static final String PROPERTY = "talkpal.server";

    private static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = rewrite(request.url());
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    private ServerSetting() {
    }

    /** The interceptor to add to each OkHttpClient the app builds. */
    public static Interceptor interceptor() {
        return INTERCEPTOR;
    }

    /** The server's base URL from the property, or null when unset or unreadable. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    /** The same URL on the set server when its host ends in ".example"; otherwise the URL itself. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || !url.host().endsWith(".example")) {
            return url;
        }
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }
}
