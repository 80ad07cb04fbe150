/*
 * Declares the HTTP endpoints as Retrofit methods whose relative paths are resolved against the
 * Retrofit base URL. Several methods share GetRecentUploads and differ only in which query
 * parameters they send and in the types of those parameters. Retrofit omits a query parameter
 * whose argument is null, so a caller can drop a filter by passing null.
 */
package app.network.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Declares the endpoints. Each call yields the raw JSON body for ResponseParser to convert.
 */
public interface VideoService {

    /**
     * Takes language_id as an Integer. The next overload sends language_id as a String and has no
     * sort, and query parameters are appended in parameter order.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo, @Query("size") Integer size, @Query("language_id") Integer language_id, @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo,@Query("size") Integer size,
                                                @Query("orientation") Integer orientation, @Query("language_id") String language_id);

    /**
     * Sends a form-encoded POST whose fields are named "id", "operaction" and "field". The Java
     * parameter named amount is bound to "operaction".
     */
    @FormUrlEncoded
    @POST("MobileAPI/AddLikes")
    Call<JsonObject> addLikes(@Field("id") Integer id,@Field("operaction") Integer amount,
                                            @Field("field") String field);

    /**
     * Has the same query set as the first overload but with language_id as a String, so Java picks
     * between the two overloads by argument type.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploads(@Query("pageNo") Integer pageNo, @Query("size") Integer size, @Query("language_id") String language_id, @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    @GET("MobileAPI/GetAllCategories")
    Call<JsonObject> getAllCategories();

    @GET("MobileAPI/GetRelatedVideoById")
    Call<JsonObject> getRelatedVideos(@Query("pageNo") Integer pageNo,@Query("size") Integer size,
                                          @Query("language_id") String language_id, @Query("id") Integer id,
                                          @Query("category_id") String category_id, @Query("orientation") Integer orientation);

    @GET("MobileAPI/GetAllLanguages")
    Call<JsonObject> getAllLanguages();

    @GET("MobileAPI/GetAppVersion")
    Call<JsonObject> getAppVersion();

    /**
     * Filters by an Integer category_id and sends no language_id.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByCategory(@Query("pageNo") Integer pageNo, @Query("size") Integer size, @Query("category_id") Integer category_id, @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> getRecentUploadsByCategoryAndLanguage(@Query("pageNo") Integer pageNo, @Query("size") Integer size, @Query("category_id") String category_id, @Query("language_id") String language_id, @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    @GET("MobileAPI/GetVideoById")
    Call<JsonObject> getVideoById(@Query("id") Integer id);

    @GET("MobileAPI/GetPopularUploads")
    Call<JsonObject> getPopularUploads(@Query("pageNo") Integer pageNo,@Query("size") Integer size,
                                          @Query("orientation") Integer orientation, @Query("language_id") String language_id);

    /**
     * Adds a free-text search parameter, whose value Retrofit URL-encodes.
     */
    @GET("MobileAPI/GetRecentUploads")
    Call<JsonObject> searchRecentUploads(
            @Query("pageNo") Integer pageNo,
            @Query("size") Integer size,
            @Query("search") String search,
            @Query("language_id") String language_id,
            @Query("orientation") Integer orientation,
            @Query("sort") Integer sort
    );
}
