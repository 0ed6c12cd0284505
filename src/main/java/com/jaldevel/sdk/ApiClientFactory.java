package com.jaldevel.sdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class ApiClientFactory {

    public static NovateDownloader createNovateClient(Context appContext) {
        HashMap<String ,String > headers=new HashMap<>();
        headers.put("Accept","application/json");
        return new NovateDownloader.Builder(appContext)
                .connectTimeout(20)
                .writeTimeout(20)
                .baseUrl("https://api.example/")
                .client(createOkHttpClient())
                .enableCache(false)
                .useDefaultCookieJar(false)
                .build();
    }

    public static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder mOkHttpClient = new OkHttpClient().newBuilder();

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());
            mOkHttpClient.socketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        mOkHttpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return mOkHttpClient.build();
    }

}
