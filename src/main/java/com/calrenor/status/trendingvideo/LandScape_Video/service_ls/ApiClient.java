/*
 * Builds the Retrofit client for the video service and declares its endpoints as Retrofit
 * interfaces. createRetrofit reads the base address from VideoStatusPrefs on each call, so a
 * changed "baseUrl" setting affects only clients built afterwards. It stores the result in the
 * static retrofit field, replacing any earlier one. Each endpoint is a form-encoded POST whose
 * FieldMap entries form the body. Implementations come from retrofit.create and return the raw
 * ResponseBody for the caller to parse.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.service_ls;


import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiClient {

    public static volatile ApiClient instance;
    public static Retrofit retrofit;

    /**
     * Creates the object on the first call. ApiClient has no instance fields; the built Retrofit
     * lives in the static field.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public static Retrofit createRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level BODY logs the headers and the full request and response bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base address is the app's "baseUrl" setting, by default the given one. The trailing '/'
        // makes relative paths such as "contents/" resolve beneath applications/ instead of
        // replacing its last segment.
        builder.baseUrl(VideoStatusPrefs.getInstance().getString("baseUrl", "https://videoservice.example/api/applications/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(httpClient);
        retrofit = builder.build();
        return retrofit;
    }


    public interface ContentsApi {
        @FormUrlEncoded
        @POST("contents/")
        Call<ResponseBody> getContents(@FieldMap Map<String, String> fields);
    }

    /**
     * {value} is replaced by the value argument, which Retrofit percent-encodes, so a space in a
     * title becomes %20 in the path.
     */
    public interface SearchApi {
        @FormUrlEncoded
        @POST("search/main/title/{value}")
        Call<ResponseBody> searchByTitle(@Path(value = "value") String value, @FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("search/tags/name/{value}")
        Call<ResponseBody> searchByTags(@Path(value = "value") String value, @FieldMap Map<String, String> fields);
    }


    public interface LanguageApi {
        @FormUrlEncoded
        @POST("languages/{value}")
        Call<ResponseBody> getLanguage(@Path(value = "value") String value, @FieldMap Map<String, String> fields);
    }

    public interface CategoryApi {
        @FormUrlEncoded
        @POST("categories/{value}")
        Call<ResponseBody> getCategory(@Path(value = "value") String value, @FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("categories/")
        Call<ResponseBody> getCategories(@FieldMap Map<String, String> fields);
    }

    public interface UpdateApi {
        @FormUrlEncoded
        @POST("update/")
        Call<ResponseBody> checkUpdate(@FieldMap Map<String, String> fields);
    }

}
