/*
 * Builds the HTTP stack for server calls. createOkHttpClient makes an OkHttp client that uses a
 * TLS context and the platform's default trust managers, and is limited to HTTP/1.1.
 * createNovateClient passes that client to a NovateDownloader builder, together with 20-second
 * connect and write timeouts, a fixed base URL, and both the HTTP cache and the default cookie jar
 * turned off.
 */
package com.jaldevel.sdk;

import android.content.Context;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // With a null KeyStore the factory falls back to the system's trusted CA certificates,
            // and its first trust manager is handed to OkHttp along with the socket factory.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            mOkHttpClient.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            // If any step above throws, sslSocketFactory is never called and the builder keeps
            // OkHttp's own default TLS setup.
            e.printStackTrace();
        }

        // A single-entry protocol list stops OkHttp from negotiating HTTP/2.
        mOkHttpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return mOkHttpClient.build();
    }

}
