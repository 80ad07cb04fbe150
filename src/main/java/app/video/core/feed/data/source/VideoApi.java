/*
 * Builds the requests of the video section and turns each reply into a list for a VideoCallback.
 * Every public method creates a Retrofit service from service_ls.ApiClient and passes the call to
 * fetch. fetch parses the body as a Page of the given item class, then calls onSuccess with its
 * data and count, or onError with one fixed message. syncVideos is the one caller that uses the
 * reply itself, writing it into a VideoRepository.
 */
package app.video.core.feed.data.source;

import com.calrenor.status.trendingvideo.LandScape_Video.service_ls.ApiClient;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.getLanguage.LangItem;
import com.calrenor.status.trendingvideo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.video.core.feed.data.db.VideoRepository;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The section's calls to its server (service_ls.ApiClient). Lists come as pages of
 * {"count": total, "data": [...]}; every reply is handed to the callback on the main thread.
 */
public class VideoApi {

    private static VideoApi instance;

    /**
     * One shared instance, created on first use; the method is synchronized so that two threads
     * cannot each create one.
     */
    public static synchronized VideoApi getInstance() {
        if (instance == null) {
            instance = new VideoApi();
        }
        return instance;
    }

    public interface VideoCallback<T> {
        void onError(String errorMsg);

        void onSuccess(ArrayList<T> items, int count);
    }

    /**
     * The Gson target for one reply: count is the total across all pages and data holds this
     * page's rows.
     */
    private static class Page<T> {
        int count;
        ArrayList<T> data = new ArrayList<>();
    }

    /**
     * One page of videos of the type. The identifier picks the list: 10 a typed search (by tags),
     * 17 a chosen suggestion (by title), 12 a language and 13 a category (searchValue is its id),
     * any other all videos.
     */
    public void fetchVideos(int videoType, int identifier, String sortBy, String sortOrder, String searchValue,
                            int page, int pageSize, VideoCallback<VideoItem> callback) {
        // These fields go with every list request. searchValue, when it is used, is passed as a
        // separate argument.
        Map<String, String> fields = new HashMap<>();
        fields.put("type", String.valueOf(videoType));
        fields.put("sort_by", sortBy);
        fields.put("sort_order", sortOrder);
        fields.put("page", String.valueOf(page));
        fields.put("limit", String.valueOf(pageSize));
        Call<ResponseBody> call;
        // For any identifier not named below, searchValue is not used.
        if (identifier == 10) {
            call = ApiClient.createRetrofit().create(ApiClient.SearchApi.class).searchByTags(searchValue, fields);
        } else if (identifier == 17) {
            call = ApiClient.createRetrofit().create(ApiClient.SearchApi.class).searchByTitle(searchValue, fields);
        } else if (identifier == 12) {
            call = ApiClient.createRetrofit().create(ApiClient.LanguageApi.class).getLanguage(searchValue, fields);
        } else if (identifier == 13) {
            call = ApiClient.createRetrofit().create(ApiClient.CategoryApi.class).getCategory(searchValue, fields);
        } else {
            call = ApiClient.createRetrofit().create(ApiClient.ContentsApi.class).getContents(fields);
        }
        fetch(call, VideoItem.class, callback);
    }

    public void fetchLanguages(VideoCallback<LangItem> callback) {
        // Both lists are requested with no fields, and their rows are read as LangItem.
        fetch(ApiClient.createRetrofit().create(ApiClient.LanguageApi.class).getLanguage("", new HashMap<>()), LangItem.class, callback);
    }

    public void fetchCategories(VideoCallback<LangItem> callback) {
        fetch(ApiClient.createRetrofit().create(ApiClient.CategoryApi.class).getCategories(new HashMap<>()), LangItem.class, callback);
    }

    /** Stores in the repository the videos of the type updated on the server after the sync state. */
    public void syncVideos(VideoRepository repository, int type, long syncState) {
        Map<String, String> fields = new HashMap<>();
        fields.put("type", String.valueOf(type));
        // since carries the sync state, so only videos updated after the latest stored one are
        // requested; a state of 0 requests every video of the type.
        fields.put("since", String.valueOf(syncState));
        fetch(ApiClient.createRetrofit().create(ApiClient.UpdateApi.class).checkUpdate(fields), VideoItem.class,
                new VideoCallback<VideoItem>() {
                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(ArrayList<VideoItem> items, int count) {
                        // Rows are written with CONFLICT_REPLACE, so a video sent again is updated
                        // in place.
                        repository.saveVideos(items);
                    }
                });
    }

    private <T> void fetch(Call<ResponseBody> call, Class<T> itemType, VideoCallback<T> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Page<T> page;
                try {
                    // Any exception here, such as a null body on an error status, an unreadable
                    // stream or bad JSON, is sent to onFailure.
                    page = new Gson().fromJson(response.body().string(), TypeToken.getParameterized(Page.class, itemType).getType());
                } catch (Exception e) {
                    // Going through onFailure keeps one error path, so the caller always gets the
                    // same load_error text and never the exception itself.
                    onFailure(call, e);
                    return;
                }
                callback.onSuccess(page.data, page.count);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(AppController.getAppContext().getString(R.string.load_error));
            }
        });
    }
}
