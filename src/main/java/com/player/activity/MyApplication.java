/*
 * Application start-up that publishes itself as a static context, then makes the CrashHandler
 * singleton the default uncaught-exception handler. The handler gets this context and keeps the
 * earlier default handler.
 */
package com.player.activity;

import android.app.Application;
import android.content.Context;

import app.crashreport.CrashHandler;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 安装崩溃记录，之后交给原来的处理器
        CrashHandler handler = CrashHandler.getInstance();
        handler.context = this;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // If the singleton is already the default handler, it is not stored as its own previous
        // handler, so the chain can never point back at itself.
        if (previous != handler) {
            handler.defaultHandler = previous;
        }
        // Installed last, after the handler has its context and previous handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
