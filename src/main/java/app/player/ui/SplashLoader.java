/*
 * Runnable, shared through the static task field, that calls NetUtils.downloadSplashScreen on the
 * thread that runs it.
 */
package app.player.ui;

import app.crashreport.NetUtils;

/**
 * 下载启动图片
 */
public final class SplashLoader implements Runnable {
    public static Runnable task = new SplashLoader();

    @Override
    public final void run() {
        NetUtils.downloadSplashScreen();
    }
}
