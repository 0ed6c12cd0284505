/*
 * Configures a Retrofit service over OkHttp and runs file downloads through it as RxJava streams.
 * Builder writes its settings into static OkHttp and Retrofit builders, and build turns them into
 * a shared client, Retrofit instance and BaseApiService before creating the downloader. Each
 * download looks up or stores an observable under a key (the tag, or a key derived from the URL)
 * and moves the work to IO threads. It maps errors to NovateException and subscribes a
 * DownSubscriber carrying the file names and callback. Much of the state is static, so every
 * instance sees the apiService, client and context from the last build.
 */
package com.jaldevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tamic.novate.BaseApiService;
import com.tamic.novate.NovateResponse;
import com.tamic.novate.cache.CookieCacheImpl;
import com.tamic.novate.config.ConfigLoader;
import com.tamic.novate.cookie.NovateCookieManager;
import com.tamic.novate.cookie.SharedPrefsCookiePersistor;
import com.tamic.novate.download.DownLoadCallBack;
import com.tamic.novate.download.DownSubscriber;
import com.tamic.novate.exception.NovateException;
import com.tamic.novate.request.RequestInterceptor;
import com.tamic.novate.util.FileUtil;
import com.tamic.novate.util.LogWraper;
import com.tamic.novate.util.Utils;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NovateDownloader {
    private final Call.Factory callFactory;
    private final String baseUrl;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final Executor callbackExecutor;
    private final boolean validateEagerly;
    public static BaseApiService apiService;
    private final BaseApiService service;
    /**
     * Static even though the constructor assigns it through this, so headers and the params map
     * below are shared by all instances and replaced each time one is constructed.
     */
    private static Map<String, String> headers;
    private static Map<String, String> params;
    /**
     * Observable of the latest download call on this instance; each download call overwrites it.
     */
    private Observable<ResponseBody> currentObservable;
    private static Context appContext;
    private static OkHttpClient.Builder okHttpBuilder;
    private static Retrofit.Builder retrofitBuilder;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    // download observables by key
    private Map<Object, Observable<ResponseBody>> cachedObservables = new HashMap<Object, Observable<ResponseBody>>() {
    };

    /**
     * Error-handling transformer, created on first use.
     */
    private Observable.Transformer errorTransformer = null;

    final Observable.Transformer unsubscribeTransformer = new Observable.Transformer() {
        @Override
        @SuppressWarnings("unchecked")
        public Object call(final Object observable) {
            return ((Observable) observable).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {

                }
            });
        }
    };

    /**
     * IO thread transformer call
     */
    final Observable.Transformer ioToMainTransformer = new Observable.Transformer() {
        @SuppressWarnings("unchecked")
        @Override
        public Object call(Object observable) {
            // Subscription and unsubscription run on the IO scheduler, and items are delivered on
            // the Android main thread.
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * IO thread transformer call
     */
    final Observable.Transformer ioToIoTransformer = new Observable.Transformer() {
        @SuppressWarnings("unchecked")
        @Override
        public Object call(Object observable) {
            // Unlike ioToMainTransformer, items are also observed on the IO scheduler, so the
            // DownSubscriber that doDownload attaches receives its events off the main thread.
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }
    };

    /**
     * Assignments through this also hit the static headers, params and apiService, so the most
     * recently constructed instance sets them for all. service keeps this instance's own
     * reference, and the download methods use that.
     */
    NovateDownloader(Call.Factory callFactory, String baseUrl, Map<String, String> header, Map<String, String> params,
                    BaseApiService apiService, List<Converter.Factory> converterFactories,
                    List<CallAdapter.Factory> adapterFactories, Executor callbackExecutor,
                    boolean validateEagerly) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.headers = header;
        this.params = params;
        this.apiService=apiService;
        this.service = apiService;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = adapterFactories;
        this.callbackExecutor = callbackExecutor;
        this.validateEagerly = validateEagerly;
    }

    /**
     * Setters return this for chaining. Timeout and client setters write straight into the shared
     * static builders, while the other settings are only applied when build runs.
     */
    public static final class Builder {

        private Context context;
        private String baseUrl;
        private File cacheDir;
        private Converter.Factory converterFactory;
        private CallAdapter.Factory callAdapterFactory;
        private Object requestInterceptorParam;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private ConnectionPool connectionPool;
        private Executor executor;
        private boolean keepAlive;
        private Boolean debug = false;
        private Cache cache = null;
        private Boolean defaultCookieJar = false;
        private NovateCookieManager cookieManager;
        private Boolean cacheEnabled = true;
        private Proxy proxy;
        private  List<Converter.Factory> converterFactories = new ArrayList<>();
        private  List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        private Call.Factory callFactory;

        /**
         * Replaces the shared static OkHttp and Retrofit builders, so settings made through an
         * earlier Builder that was not yet built are lost. An Activity is swapped for its
         * application context, so the static appContext set in build is not tied to one activity.
         */
        public Builder(Context context) {
            NovateDownloader.okHttpBuilder = new OkHttpClient.Builder();
            NovateDownloader.retrofitBuilder = new Retrofit.Builder();
            if (context instanceof Activity) {
                this.context = ((Activity) context).getApplicationContext();
            } else {
                this.context = context;
            }
        }
        /**
         * Set connect timeout (unit: second)。
         *
         * @param timeout Connect timeout.
         */
        public Builder connectTimeout(int timeout) {

            return connectTimeout(timeout, TimeUnit.SECONDS);

        }

        /**
         *Set connection timeout .
         *
         * @param timeout Connect timeout.
         * @param unit    The unit of connection timeout.
         */
        public Builder connectTimeout(int timeout, TimeUnit unit) {
            // -1 selects the 15-second default; any other value goes to OkHttp as given, where 0
            // means no timeout and other negatives throw IllegalArgumentException. Example:
            // connectTimeout(20) arrives here as 20 in SECONDS.
            if (timeout != -1) {
                okHttpBuilder.connectTimeout(timeout, unit);
            } else {
                okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
            }

            return this;

        }

        /**
         * Set the write time out.
         * @param timeout -1 means 15s.
         */
        public Builder writeTimeout(int timeout, TimeUnit unit) {
            // Same rule as connectTimeout: 0 disables the write timeout, and values below -1 are
            // rejected by OkHttp.
            if (timeout != -1) {
                okHttpBuilder.writeTimeout(timeout, unit);
            } else {
                okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS);
            }

            return this;
        }

        /**
         * Set the write time out (unit: second).
         * @param timeout -1 means 15s.
         */
        public Builder writeTimeout(int timeout) {

            return writeTimeout(timeout, TimeUnit.SECONDS);
        }



        /**
         * Set the base url for the interface.
         *
         * @param baseUrl Base url for the interface.
         */
        public Builder baseUrl(String baseUrl) {
            // Only stored here. build throws IllegalStateException if this was never called, and
            // Retrofit rejects a malformed URL, or one whose path does not end in '/', when build
            // passes it on.
            this.baseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
            return this;
        }

        /**
         * Set the OkHttp client.
         *
         * @param client
         */
        public Builder client(OkHttpClient client) {
            retrofitBuilder.client(Utils.checkNotNull(client, "client == null"));
            return this;
        }

        /**
         * Use the default persistent cookie jar.
         * @param useDefaultCookieJar boolean Defaults to false
         */
        public Builder useDefaultCookieJar(boolean useDefaultCookieJar) {
            // Takes effect in build only when no cookieManager is set.
            this.defaultCookieJar = useDefaultCookieJar;
            return this;
        }





        /**
         * Order matters. The Retrofit builder first gets its base URL, converter and call adapter.
         * The OkHttp builder is then finished with interceptors, SSL, cache, pool and cookies.
         * Only after okHttpBuilder.build is the client handed to Retrofit and the service created.
         */
        public NovateDownloader build() {

            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (okHttpBuilder == null) {
                throw new IllegalStateException("okhttpBuilder required.");
            }
            if (retrofitBuilder == null) {
                throw new IllegalStateException("retrofitBuilder required.");
            }
            // Stored statically so doDownload can hand it to each DownSubscriber, and so the
            // default cache directory below can be resolved.
            appContext = context;
            // first set the configuration file
            ConfigLoader.init(context);

            retrofitBuilder.baseUrl(baseUrl);

            // Add the converter.
            if (converterFactory == null) {
                // Defaults to Gson, so typed response bodies are parsed as JSON unless
                // converterFactory was set.
                converterFactory = GsonConverterFactory.create();
            }
            retrofitBuilder.addConverterFactory(converterFactory);

            // Add the call adapter.
            if (callAdapterFactory == null) {
                // The RxJava adapter lets BaseApiService methods return rx Observables, which the
                // download methods compose and subscribe to.
                callAdapterFactory = RxJavaCallAdapterFactory.create();
            }
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);

            // Log.
            LogWraper.setDebug(this.debug);

            // init the global params
            if (requestInterceptorParam != null) {
                okHttpBuilder.addInterceptor(new RequestInterceptor(requestInterceptorParam));
            }

            if (debug) {
                okHttpBuilder.addNetworkInterceptor(
                        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
                okHttpBuilder.addNetworkInterceptor(
                        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }

            // SSL.
            if (sslSocketFactory != null) {
                okHttpBuilder.sslSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                okHttpBuilder.hostnameVerifier(hostnameVerifier);
            }

            // Cache.
            if (cacheDir == null) {
                // Default location is a Novate_Http_cache folder inside the app's cache directory.
                cacheDir = new File(appContext.getCacheDir(), "Novate_Http_cache");
            }
            // With caching disabled, as createNovateClient does, no Cache is created and cache
            // stays null, so the okHttpBuilder.cache call below is skipped.
            if(cacheEnabled){
                try {
                    if (this.cache == null) {
                        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. Any failure is only
                        // logged, which leaves the client without a cache.
                        this.cache = new Cache(cacheDir,   10 * 1024 * 1024); // 10 MB
                    }
                } catch (Exception e) {
                    Log.e("OKHttp", "Could not create http cache", e);
                }
            }
            if (cache != null) {
            okHttpBuilder.cache(cache);
             }

            // Connection pool.
            if (connectionPool == null) {
                // Keeps at most 5 idle connections, each evicted after 8 seconds of idleness.
                connectionPool = new ConnectionPool(5, 8, TimeUnit.SECONDS);
            }
            okHttpBuilder.connectionPool(connectionPool);

            // Proxy.
            if (proxy == null) {
                okHttpBuilder.proxy(proxy);
            }
            // Cookie
            if(defaultCookieJar){
                // A non-null cookieManager skips the default jar, and the check below installs the
                // manager instead.
                if (cookieManager == null) {
                    okHttpBuilder.cookieJar(
                            new NovateCookieManager(new CookieCacheImpl(), new SharedPrefsCookiePersistor(context)));
                }
            }
            if (cookieManager != null) {
                okHttpBuilder.cookieJar(cookieManager);
            }
            // Retrofit callFactory.
            if (callFactory != null) {
                retrofitBuilder.callFactory(callFactory);
            }
            // init retrofit servcie
            okHttpClient = okHttpBuilder.build();
            retrofitBuilder.client(okHttpClient);
            retrofit = retrofitBuilder.build();
            // Retrofit creates the BaseApiService implementation here; its downloadFile and
            // downloadSmallFile methods are the ones the download methods call.
            apiService = retrofit.create(BaseApiService.class);
            return new NovateDownloader(callFactory, baseUrl, headers, params, apiService, converterFactories, callAdapterFactories, executor, keepAlive);

        }


        /**
         * Enable the HTTP cache; if false, no cache is created.
         *
         * @param enableCache boolean
         */
        public Builder enableCache(boolean enableCache) {
            // Defaults to true; createNovateClient passes false.
            this.cacheEnabled = enableCache;
            return this;
        }



    }


    /**
     * download
     *
     * @param tag
     * @param url
     */
    private <T> T doDownload(final String tag, String url, String saveFileName, String fileName, final DownLoadCallBack downLoadCallBack) {

        // An observable already cached under tag is reused, and only an unknown tag triggers a
        // fresh downloadFile call. When called from downloadWithKey, the key is already stored, so
        // the downloadSmallFile observable is the one subscribed.
        currentObservable = cachedObservables.get(tag) == null
                ? service.downloadFile(url)
                : cachedObservables.get(tag);

        cachedObservables.put(tag, currentObservable);
        // ioToIoTransformer comes before errorHandler, so the error mapping also runs on IO
        // threads. subscribe returns an rx Subscription, which is cast unchecked to T, so
        // assigning the result to an unrelated type fails with ClassCastException at the call
        // site.
        return (T) currentObservable
                .compose(ioToIoTransformer)
                .compose(errorHandler())
                .subscribe(new DownSubscriber(tag, saveFileName, fileName, downLoadCallBack, appContext));
    }




    /**
     * downLoadFile
     * @param tag tag
     * @param url url
     * @param downLoadCallBack download callback
     * @return download instance
     */
    public <T> T download(final String tag, String url, String fileName, final DownLoadCallBack downLoadCallBack) {
        // saveFileName reaches DownSubscriber as null, and a null or empty tag makes
        // downloadWithKey derive the key from the URL.
        return downloadWithKey(tag, url, null, fileName, downLoadCallBack);
    }

    /**
     * downLoadFile
     * @param tag tag
     * @param url url
     * @param downLoadCallBack download callback
     * @return download instance
     */
    public <T> T downloadWithKey(String tag, String url, String saveFileName , String fileName, final DownLoadCallBack downLoadCallBack) {
        // TextUtils.isEmpty treats both null and the empty string as missing. Entries are never
        // removed, so a second call with the same tag reuses the first call's observable even if
        // the URL differs.
        String key;
        // without a tag, the key is derived from the URL
        if(TextUtils.isEmpty(tag)) {
            key =  FileUtil.generateFileKey(url, FileUtil.getFileNameWithURL(url));
        }else{
            key = tag;
        }

        currentObservable = cachedObservables.get(key) == null
                ? service.downloadSmallFile(url)
                : cachedObservables.get(key);

        cachedObservables.put(key, currentObservable);
        return doDownload(key, url, saveFileName, fileName, downLoadCallBack);
    }


    /**
     * Maps errors of the stream to NovateException.
     *
     * @param <T>
     */
    public <T> Observable.Transformer<NovateResponse<T>, T> errorHandler() {
        // The first transformer is kept and returned for every later call whatever T is; the
        // mapping never touches item types.
        if (errorTransformer != null) return errorTransformer;
        return errorTransformer =  new Observable.Transformer<NovateResponse<T>, T>() {
            @Override
            @SuppressWarnings("unchecked")
            public Observable<T> call(Observable observable) {
                // onErrorResumeNext swaps any upstream error for a stream that only errors with
                // the NovateException, so subscribers still get onError and never a substitute
                // item.
                return observable.onErrorResumeNext(new ErrorFunc<T>());

            }
        };
    }

    /**
     * Static nested, so it holds no reference to a downloader instance; handleException receives
     * the original Throwable.
     */
    private static class ErrorFunc<T> implements Func1<Throwable, Observable<T>> {
        @Override
        public Observable<T> call(Throwable throwable) {
            return Observable.error(NovateException.handleException(throwable));
        }
    }




}
