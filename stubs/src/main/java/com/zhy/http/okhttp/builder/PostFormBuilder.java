// Stand-in for zhy okhttputils 2.6.x (com.zhy.http.okhttp): PostFormBuilder, a form POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;

/**
 * No addFile() here; okhttputils' PostFormBuilder can also attach files.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, id).build();
    }

    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
