/*
 * Requests the video category list through Retrofit's ApiService and passes the parsed
 * CategoryModel to a CategoryCallback. Callers use getInstance and then load, which stores the
 * callback and category on the one shared object and starts the request. The enqueued reply reads
 * the callback field only when it arrives, so if load runs again first, the newer callback
 * receives both replies.
 */
package app.ui.category.video;

import com.calrenor.status.trendingvideo.Newvideo.model.category_model.CategoryModel;

import app.network.api.ApiClient;
import app.net.api.ApiService;
import app.callback.CategoryCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCategoryFetcher {

    static VideoCategoryFetcher instance = null;
    public CategoryCallback callback;
    private String category;

    public static VideoCategoryFetcher getInstance() {
        if (instance == null) {
            instance = new VideoCategoryFetcher();
        }
        return instance;
    }

    /**
     * Sets the state that fetchCategories sends, so it must run before a fetch that depends on the
     * category or callback.
     */
    public void load(CategoryCallback callback, String category) {
        this.callback = callback;
        this.category = category;
        fetchCategories();
    }

    public void fetchCategories() {
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Call<CategoryModel> call = service.getVideoCategories("E)[i;p9&PMpx", "YOUR_APP_ID", "general", category);
        call.enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                // An exception thrown by the receiver is caught and printed here, so it never
                // escapes into Retrofit's callback.
                try {
                    callback.onCategoriesLoaded(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                // A failure reaches the callback as a null body, as an error status does.
                t.printStackTrace();
                try {
                    callback.onCategoriesLoaded(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
