/*
 * Retrofit interface in which every method is a form-encoded POST, and each @Field name becomes a
 * key in the request body. Each method returns a Call that the caller runs, for example with
 * enqueue for an asynchronous callback as DpListFragment does. The paths are relative to the base
 * URL of the Retrofit instance built by ApiClient. That instance's converter parses reply bodies
 * into the model types.
 */
package app.net.api;

import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesListResponse;
import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_detail.DpDetailModel;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpListModel;
import com.calrenor.status.trendingvideo.Newvideo.model.feedback.FeedResponse;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangResponse;
import com.calrenor.status.trendingvideo.Newvideo.model.status_detail.StatusDetailModel;
import com.calrenor.status.trendingvideo.Newvideo.model.status_list.StatusListlModel;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.VideoListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The status, memes, DP and video server, reached through app.network.api.ApiClient. Every call
 * starts with the app's key and a package name. The lists take (category_id, page, search, sort,
 * tag_id): sort is "latest", "popular" or "random", an empty tag_id means every tag, and a page
 * holds 15 items.
 */
public interface ApiService {

    /**
     * Sends only the two common fields and has no page field, so the reply is not split into pages
     * by the request.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetLanguages")
    Call<LangResponse> getLanguages(@Field("api_key") String key, @Field("package_name") String packageName);

    /**
     * Same fields and CategoryModel reply as getVideoCategories; only the path differs, so one
     * CategoryCallback can serve either request.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetStatusCategories")
    Call<CategoryModel> getStatusCategories(@Field("api_key") String key, @Field("package_name") String packageName,
                                            @Field("type") String type, @Field("category") String category);

    /**
     * type and category are string fields, so a numeric value must be turned into text before the
     * call.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetVideoCategories")
    Call<CategoryModel> getVideoCategories(@Field("api_key") String key, @Field("package_name") String packageName,
                                           @Field("type") String type, @Field("category") String category);

    /** The categories of the memes tab. */
    @FormUrlEncoded
    @POST("StatusAPI/GetMemeCategories")
    Call<CategoryModel> getMemeCategories(@Field("api_key") String key, @Field("package_name") String packageName);

    /**
     * With 15 items to a page, page 3 covers items 31 to 45 if pages count from 1 as they do in
     * DpListFragment. search and sort are sent verbatim as form strings.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetTexts")
    Call<StatusListlModel> getTexts(@Field("api_key") String key, @Field("package_name") String packageName,
                                    @Field("category_id") int categoryId, @Field("page") int page,
                                    @Field("search") String search, @Field("sort") String sort,
                                    @Field("tag_id") String tagId);

    /**
     * Fetches one status by id; Retrofit sends the int as decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetStatusDetail")
    Call<StatusDetailModel> getStatusDetail(@Field("api_key") String key, @Field("package_name") String packageName,
                                            @Field("id") int id);

    /** The memes of a category. */
    @FormUrlEncoded
    @POST("StatusAPI/GetMemes")
    Call<JokesListResponse> getMemes(@Field("api_key") String key, @Field("package_name") String packageName,
                                     @Field("category_id") int categoryId, @Field("page") int page,
                                     @Field("search") String search, @Field("sort") String sort,
                                     @Field("tag_id") String tagId);

    /**
     * Single DP by id, with the same two common fields in front; the reply is parsed as
     * DpDetailModel.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetDpDetail")
    Call<DpDetailModel> getDpDetail(@Field("api_key") String key, @Field("package_name") String packageName,
                                    @Field("id") int id);

    /** Every DP, newest first, 15 to a page. */
    @FormUrlEncoded
    @POST("StatusAPI/GetDps")
    Call<DpListModel> getDpList(@Field("api_key") String key, @Field("package_name") String packageName,
                                @Field("page") int page);

    /**
     * Same five list fields as getTexts and getMemes, with a VideoListModel reply; an empty tag_id
     * widens the list to every tag instead of filtering it.
     */
    @FormUrlEncoded
    @POST("StatusAPI/GetVideos")
    Call<VideoListModel> getVideos(@Field("api_key") String key, @Field("package_name") String packageName,
                                   @Field("category_id") int categoryId, @Field("page") int page,
                                   @Field("search") String search, @Field("sort") String sort,
                                   @Field("tag_id") String tagId);

    /**
     * All six fields are strings, so the caller passes app_version as text; the FeedResponse is
     * parsed from whatever the server returns for the submission.
     */
    @FormUrlEncoded
    @POST("StatusAPI/AddFeedback")
    Call<FeedResponse> addFeedback(@Field("api_key") String key, @Field("package_name") String packageName,
                                   @Field("name") String name, @Field("email") String email,
                                   @Field("message") String message, @Field("app_version") String appVersion);
}
