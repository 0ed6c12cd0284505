// Stand-in for Novate's DownSubscriber (not served by any registry): writes a downloaded body to a file and reports progress.
package com.tamic.novate.download;

import android.content.Context;

import com.tamic.novate.exception.NovateException;
import com.tamic.novate.util.LogWraper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import rx.Subscriber;

public class DownSubscriber extends Subscriber<ResponseBody> {
    private static final String TAG = "DownSubscriber";
    private final String key;
    private final String path;
    private final String name;
    private final DownLoadCallBack callBack;

    /**
     * @param savePath folder to write to; null or empty means the app's files folder "download"
     * @param name     file name inside that folder
     */
    public DownSubscriber(String key, String savePath, String name, DownLoadCallBack callBack, Context context) {
        this.key = key;
        File dir = savePath == null || savePath.isEmpty() ? new File(context.getFilesDir(), "download") : new File(savePath);
        this.path = dir.getAbsolutePath() + File.separator;
        this.name = name;
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        if (callBack != null) callBack.onStart(key);
    }

    @Override
    public void onNext(ResponseBody body) {
        File file = new File(path, name);
        try {
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new IOException("cannot create " + path);
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -2;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isUnsubscribed()) {
                        out.close();
                        file.delete();
                        if (callBack != null) callBack.onCancel();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress != lastProgress && callBack != null) {
                        lastProgress = progress;
                        callBack.onProgress(key, progress, done, total);
                    }
                }
            }
            LogWraper.d(TAG, "saved " + done + " bytes to " + file);
            if (callBack != null) callBack.onSucess(key, path, name, file.length());
        } catch (IOException e) {
            file.delete();
            onError(e);
        }
    }

    @Override
    public void onError(java.lang.Throwable e) {
        if (callBack != null) callBack.onError(NovateException.handleException(e));
    }

    @Override
    public void onCompleted() {
    }
}
