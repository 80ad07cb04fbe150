package com.calrenor.status.trendingvideo.LandScape_Video.service_ls;

import j.s;
import j.w.l;
import j.w.p;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the HTTP client and declares the endpoint interfaces. Their paths are relative to the
 * base URL set in createRetrofit.
 */
public class ApiClient {

    public static volatile ApiClient instance;
    public static s retrofit;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * Every call builds a new client and replaces the static retrofit field. The logging
     * interceptor at BODY level records full request and response bodies.
     */
    public static s createRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        s.b builder = new s.b();
        // The trailing '/' makes relative paths such as "contents/" resolve beneath applications/
        // instead of replacing its last segment.
        builder.a("https://videoservice.example/api/applications/");
        builder.a(j.v.a.a.a());
        builder.a(httpClient);
        retrofit = builder.a();
        return retrofit;
    }


    /**
     * Paths containing {value} take it from the argument annotated with value = "value".
     */
    public interface ContentsApi {
        @j.w.d_2
        @l("contents/")
        j.b<ResponseBody> getContents(@j.w.c_2 Map<String, String> fields);
    }

    public interface SearchApi {
        @j.w.d_2
        @l("search/main/title/{value}")
        j.b<ResponseBody> searchByTitle(@p(value = "value") String value, @j.w.c_2 Map<String, String> fields);

        @j.w.d_2
        @l("search/tags/name/{value}")
        j.b<ResponseBody> searchByTags(@p(value = "value") String value, @j.w.c_2 Map<String, String> fields);
    }


    public interface LanguageApi {
        @j.w.d_2
        @l("languages/{value}")
        j.b<ResponseBody> getLanguage(@p(value = "value") String value, @j.w.c_2 Map<String, String> fields);
    }

    public interface CategoryApi {
        @j.w.d_2
        @l("categories/{value}")
        j.b<ResponseBody> getCategory(@p(value = "value") String value, @j.w.c_2 Map<String, String> fields);

        @j.w.d_2
        @l("categories/")
        j.b<ResponseBody> getCategories(@j.w.c_2 Map<String, String> fields);
    }

    public interface UpdateApi {
        @j.w.d_2
        @l("update/")
        j.b<ResponseBody> checkUpdate(@j.w.c_2 Map<String, String> fields);
    }

}
