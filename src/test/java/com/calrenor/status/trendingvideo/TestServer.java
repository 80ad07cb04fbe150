package com.calrenor.status.trendingvideo;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;

import java.io.IOException;

import retrofit2.Retrofit;
import server.StubServer;

/** Starts the server stand-in once for the test run and points the app's baseUrl setting at it. */
public class TestServer {
    private static String url;

    public static synchronized String start() throws IOException {
        if (url == null) {
            url = StubServer.start();
        }
        VideoStatusPrefs.getInstance().putString("baseUrl", url);
        // On a device Retrofit hands each reply to the main thread. It does so when it finds
        // Android's VM name on its first use, so that name is shown to it for that moment only.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return url;
    }
}
