/*
 * Sends GET requests to the backend. Each public method names an endpoint and passes its query to
 * get as alternating name and value strings. get builds the URL, reads the whole reply on a new
 * thread, and hands the bytes or the IOException to the CallBack on the main thread. Every call
 * starts its own thread, so replies may return in any order.
 */
package com.mirivan.duoyinnovels.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 后台接口；服务器地址取系统属性 server，默认本机
 */
public class DataServer {
    public static void ZhanJieMuLv(String type, String bid, String bclassid, CallBack callBack) {
        get("ZhanJieMuLv", callBack, "type", type, "bid", bid, "bclassid", bclassid);
    }

    public static void chapter(String zjid, String zjclassid, CallBack callBack) {
        get("chapter", callBack, "zjid", zjid, "zjclassid", zjclassid);
    }

    public static void addbookmarks(Context context, String bid, String bclassid, String zjid, String zjclassid, CallBack callBack) {
        get("addbookmarks", callBack, "username", SharedPreferencesUtils.getPrefString(context, "username", ""),
                "bid", bid, "bclassid", bclassid, "zjid", zjid, "zjclassid", zjclassid);
    }

    private static void get(String path, CallBack callBack, String... params) {
        // The Handler is created on the calling thread but bound to the main looper, so callbacks
        // run on the UI thread whichever thread made the call.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder url = new StringBuilder(System.getProperty("server", "http://127.0.0.1:8080")).append('/').append(path);
                for (int i = 0; i < params.length; i += 2) {
                    // For example, chapter("102", "7") gives
                    // <server>/chapter?zjid=102&zjclassid=7, with each value URL-encoded.
                    url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = new URL(url.toString()).openStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                main.post(() -> callBack.onSuccess(out.toByteArray()));
            } catch (IOException e) {
                // Non-2xx replies such as 404 also end up here, because openStream throws
                // FileNotFoundException for them.
                main.post(() -> callBack.onFailure(null, e));
            }
        }).start();
    }
}
