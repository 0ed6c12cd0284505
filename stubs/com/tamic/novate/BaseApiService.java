// Stand-in for Novate's BaseApiService (not served by any registry): the Retrofit download calls.
package com.tamic.novate;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface BaseApiService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    Observable<ResponseBody> downloadSmallFile(@Url String fileUrl);
}
