package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.j_list;

import app.network.api.ApiClient;
import app.net.api.ApiService;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shared instance. Each loadJokes call overwrites the callback and the query fields; each
 * request keeps the callback it was sent for, so its response goes back to that caller.
 */
public class JokesListFetcher {

    static JokesListFetcher instance;
    public JokesListCallback callback;
    private int categoryId,page;
    private String search,sort,tagId;


    public static JokesListFetcher getInstance() {
        if (instance == null) {
            instance = new JokesListFetcher();
        }
        return instance;
    }

    public void loadJokes(JokesListCallback jokesListCallback, int categoryId, String sort, String search,int page, String tagId) {
        callback = jokesListCallback;
        this.categoryId = categoryId;
        this.sort = sort;
        this.search = search;
        this.page = page;
        this.tagId = tagId;
        fetchJokes();
    }


    /**
     * Sends the stored fields as one request.
     */
    public void fetchJokes() {
        final JokesListCallback callback = this.callback;

        ApiService apiService =
                ApiClient.getRetrofit().create(ApiService.class);
        Call<JokesListResponse> call = apiService.getMemes("E)[i;p9&PMpx", "com.example.app",
                categoryId,page, search,sort,tagId);

        call.enqueue(new Callback<JokesListResponse>() {
            @Override
            public void onResponse(Call<JokesListResponse> call, Response<JokesListResponse> response) {
                try {
                    // Retrofit gives a null body for non-success responses. Any exception thrown
                    // inside the callback is caught here and only printed.
                    callback.onJokesLoaded(response.body());
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JokesListResponse> call, Throwable t) {
                // A network failure reaches the callback as a null body, as an error response does.
                t.printStackTrace();
                try {
                    callback.onJokesLoaded(null);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });

    }


}
