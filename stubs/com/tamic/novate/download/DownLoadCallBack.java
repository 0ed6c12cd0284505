// Stand-in for Novate's DownLoadCallBack (not served by any registry): what a download reports.
package com.tamic.novate.download;

import com.tamic.novate.Throwable;

public abstract class DownLoadCallBack {
    public void onStart(String key) {
    }

    public void onCancel() {
    }

    /** progress is 0..100, or -1 when the server sent no length. */
    public void onProgress(String key, int progress, long fileSizeDownloaded, long totalSize) {
    }

    public abstract void onError(Throwable e);

    /** path ends with a separator, so path + name is the file. */
    public abstract void onSucess(String key, String path, String name, long fileSize);
}
