/*
 * Starts one server for the whole JVM and, on every call, stores its URL as the baseUrl setting,
 * so each test's app finds it.
 */
package com.calrenor.status.trendingvideo;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;

import java.io.IOException;

import server.StubServer;

/** Starts the server stand-in once for the test run and points the app's baseUrl setting at it. */
public class TestServer {
    private static String url;

    public static synchronized String start() throws IOException {
        // Retrofit answers on the main thread only where it sees Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
        // Started once; later calls reuse the stored URL.
        if (url == null) {
            url = StubServer.start();
        }
        VideoStatusPrefs.getInstance().putString("baseUrl", url);
        return url;
    }
}
