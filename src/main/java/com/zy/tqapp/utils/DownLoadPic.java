/*
 * Downloads each URL to a file of the paired name in dstDir on a new thread. It reports the start,
 * then one result per file in list order, then the end. All callbacks run on that worker thread,
 * not on the caller's thread.
 */
package com.zy.tqapp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 后台线程下载图片到dstDir，每个文件完成时回调onDoneOne
 */
public class DownLoadPic {

    public interface Callback {
        void onStart();

        void onDoneOne(String name, boolean isSuccess, Throwable throwable);

        void onStop();
    }

    public static void download(final List<String> urls, final List<String> names, final String dstDir, final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                // Called on the worker thread, so a UI update in any callback needs to be posted
                // to the main thread.
                callback.onStart();
                new File(dstDir).mkdirs();
                // urls and names are paired by index, so names needs at least as many entries as
                // urls.
                for (int i = 0; i < urls.size(); i++) {
                    File f = new File(dstDir, names.get(i));
                    Throwable error = null;
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(urls.get(i)).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(30000);
                        // copy closes both the network stream and the file stream, even when it
                        // fails.
                        FileUtil.copy(conn.getInputStream(), new FileOutputStream(f));
                    } catch (Exception e) {
                        error = e;
                        // A failed download removes its partly written file, so a failure leaves
                        // no truncated file behind.
                        f.delete();
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                    // Each file is reported whether it succeeded or failed, and the loop continues
                    // with the next URL either way.
                    callback.onDoneOne(names.get(i), error == null, error);
                }
                callback.onStop();
            }
        }.start();
    }
}
