/*
 * Builds one shared Retrofit client and creates intents that open the landscape or portrait video
 * screens. The client's OkHttp stack adds a disk cache, rewrites network responses so they can be
 * cached briefly, and falls back to stale cached responses while offline. getRetrofit creates the
 * client on its first call and returns that same instance afterwards, so the base URL and
 * interceptors chosen then stay fixed.
 */
package app.network.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.Model_cls.AppController;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {


    /**
     * Built lazily by getRetrofit and reused for every later call.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            // The base URL is read from preferences only on this first build, so changing the
            // "baseUrl" preference afterwards does not affect the cached instance.
            retrofitBuilder.baseUrl(VideoStatusPrefs.getInstance().getString("baseUrl", ""));

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();

            httpClientBuilder.addInterceptor(createLoggingInterceptor());
            httpClientBuilder.addInterceptor(createOfflineCacheInterceptor());
            // Network interceptors see only requests that actually reach the server, so responses
            // served from the cache skip this header rewrite.
            httpClientBuilder.addNetworkInterceptor(createNetworkCacheInterceptor());
            // If createCache returned null, the client runs without disk caching.
            httpClientBuilder.cache(createCache());
            httpClientBuilder.connectTimeout(60 * 1, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(60 * 1, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(60 * 1, TimeUnit.SECONDS);

            retrofitBuilder.client(httpClientBuilder.build());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = retrofitBuilder.build();
        }

        return retrofit;
    }

    /**
     * Returns a 10 MiB (10 * 1024 * 1024 bytes) cache in the app cache directory, or null if the
     * cache cannot be created.
     */
    private static Cache createCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(AppController.getInstance().getCacheDir(), "wallpaper-cache"),
                    10 * 1024 * 1024);
        } catch (Exception e) {
            // without a cache the client still works
        }

        return cache;
    }

    public static Interceptor createNetworkCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Replaces whatever Cache-Control the server sent with max-age=2, so every fetched
                // response can be stored and stays fresh for two seconds.
                CacheControl cacheControl = new CacheControl.Builder().maxAge(2, TimeUnit.SECONDS).build();
                return response.newBuilder().header("Cache-Control", cacheControl.toString()).build();
            }
        };
    }

    /**
     * The level is NONE and the logger discards every message, so raising the level alone would
     * still print nothing.
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    public static Interceptor createOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // when offline, accept cached responses up to 30 days old
                if (!AppController.isOnline()) {
                    // Only the request's cache directive changes here; while online the request
                    // passes through untouched and the normal cache rules apply.
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxStale(30, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    public static Intent createLandscapeIntent(Activity context, List<Video> videoList, int position) {
        Intent intent = new Intent(context, LandscapeVideoAct.class);
        intent.putExtra("position", position);
        intent.putExtra("VIDEO", videoList.get(position));
        return intent;
    }

    /**
     * Passes the whole list, which must be Serializable at runtime or the cast throws. The
     * "position" extra is the first index whose video id compares equal to the selected one, so
     * for ids 5, 7, 5 and position 2 the extra is 0.
     */
    public static Intent createPortraitIntent(Context context, List<Video> videoList, int position) {
        Intent intent = new Intent(context, PortraitsVideoAct.class);
        for(int i=0;i<videoList.size();i++){
            if(videoList.get(position).getId() == videoList.get(i).getId()){
                intent.putExtra("position", i);
                break;
            }
        }
        intent.putExtra("VideoList", (Serializable) videoList);
        return intent;
    }

}
