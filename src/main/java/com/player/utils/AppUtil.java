/*
 * Shared helpers reached through INSTANCE: the app label from resources, a toast that any thread
 * can request, and a blocking read of a URL's whole body as UTF-8 text.
 */
package com.player.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.player.activity.MyApplication;
import com.player.diyp2020.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import setting.MySettings;

/**
 * 应用名称、提示与读取地址内容
 */
public class AppUtil {
    public static final AppUtil INSTANCE = new AppUtil();

    /**
     * 应用名称（目录名与占位名）
     */
    public String getAppName() {
        return MyApplication.context.getString(R.string.app_label);
    }

    /**
     * 在主线程上以 Toast 显示文字
     */
    public void showToast(final Object text) {
        // Posting to a main-looper handler lets background threads request a toast; String.valueOf
        // turns a null text into "null".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.context, String.valueOf(text), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 读取 file: 或 http: 地址的内容（UTF-8），失败时返回空串
     */
    public String readUrl(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            String userAgent = MySettings.get().getUserAgent();
            // An empty User-Agent setting leaves the connection's default header in place.
            if (!userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at the end of the stream, which ends the loop; each chunk is at most
            // 4096 bytes.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a bad URL to an I/O error, returns the empty string, so callers
            // cannot tell it from an empty body.
            return "";
        }
    }
}
