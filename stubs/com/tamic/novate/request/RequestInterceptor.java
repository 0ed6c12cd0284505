// Stand-in for Novate's RequestInterceptor (not served by any registry): adds global parameters to each request URL.
package com.tamic.novate.request;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestInterceptor<T> implements Interceptor {
    private final T params;

    public RequestInterceptor(T params) {
        this.params = params;
    }

    /** A Map parameter becomes query parameters; anything else leaves the request as it is. */
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!(params instanceof Map)) {
            return chain.proceed(chain.request());
        }
        HttpUrl.Builder url = chain.request().url().newBuilder();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
            url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }
}
