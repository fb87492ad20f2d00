// Stand-in for Fast Android Networking's ANRequest (com.amitshekhar.android:android-networking): a download over OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the URL on a background thread into dirPath/fileName (folders made as needed). The file
 * appears only once the whole body is saved. Progress, completion and errors reach the listeners on
 * the main thread; a status outside 2xx gives an ANError naming that status.
 */
public class ANRequest {
    private static OkHttpClient sClient;
    private static ExecutorService sExecutor;

    private final String mUrl;
    private final String mDirPath;
    private final String mFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener mProgressListener;

    private ANRequest(DownloadBuilder builder) {
        mUrl = builder.mUrl;
        mDirPath = builder.mDirPath;
        mFileName = builder.mFileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        });
    }

    private void download(final DownloadListener listener) {
        File part = null;
        try {
            File target = new File(mDirPath, mFileName);
            Request request = new Request.Builder().url(mUrl).build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    // The status goes only into the message text, whereas the library's ANError
                    // also reports it through getErrorCode.
                    postError(listener, new ANError("HTTP " + response.code() + " for " + mUrl));
                    return;
                }
                File dir = target.getAbsoluteFile().getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("Cannot create " + dir);
                }
                part = File.createTempFile(".dl-" + mFileName + "-", ".part", dir);
                long total = body == null ? -1L : body.contentLength();
                long done = 0L;
                if (body != null) {
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            postProgress(done, total);
                        }
                    }
                }
                if (target.exists() && !target.delete()) {
                    throw new IOException("Cannot replace " + target);
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot move the download to " + target);
                }
                part = null;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            postError(listener, new ANError(e));
        } finally {
            if (part != null) {
                part.delete();
            }
        }
    }

    private void postProgress(final long done, final long total) {
        final DownloadProgressListener progressListener = mProgressListener;
        if (progressListener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(done, total);
            }
        });
    }

    private void postError(final DownloadListener listener, final ANError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * This is a plain default OkHttpClient made on first use, whereas the library's shared client
     * can be replaced through AndroidNetworking.initialize, which this stub does not offer.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private static synchronized ExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "AndroidNetworking download");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sExecutor;
    }

    /**
     * Takes only the URL, folder and file name, whereas the library's DownloadBuilder also accepts
     * headers, a tag and a priority.
     */
    public static class DownloadBuilder {
        private final String mUrl;
        private final String mDirPath;
        private final String mFileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            mUrl = url;
            mDirPath = dirPath;
            mFileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
