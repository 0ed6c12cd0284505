// Stand-in for Novate's NovateException (not served by any registry): turns a stream error into a Novate Throwable.
package com.tamic.novate.exception;

import com.tamic.novate.Throwable;

import retrofit2.HttpException;

public class NovateException {
    public static Throwable handleException(java.lang.Throwable e) {
        if (e instanceof Throwable) {
            return (Throwable) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            return new Throwable(e, "HTTP " + http.code() + " " + http.message());
        }
        return new Throwable(e, String.valueOf(e.getMessage() != null ? e.getMessage() : e));
    }
}
