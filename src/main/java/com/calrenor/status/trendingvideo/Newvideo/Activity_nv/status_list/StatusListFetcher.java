/*
 * Sends one status-list request per fetch call through a shared instance and hands the parsed body
 * back to a StatusListCallback. fetch stores the caller and query values in fields and calls
 * requestStatusList at once, which copies the listener to a local before enqueuing, so the reply
 * reaches the caller of that fetch even if a later fetch replaces the field. Both success and
 * failure end in onStatusListLoaded, with null on failure.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.status_list;

import com.calrenor.status.trendingvideo.Newvideo.model.status_list.StatusListlModel;

import app.network.api.ApiClient;
import app.net.api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusListFetcher {
    /**
     * Taken when each request is sent, so each response reaches the caller that asked for it.
     */
    public StatusListCallback listener;
    private int pageNumber;
    private String sort, search, tagId;
    private int categoryId;
    /**
     * Created lazily by getInstance, with no locking, and shared by every caller.
     */
    static StatusListFetcher instance;

    public static StatusListFetcher getInstance() {
        if (instance == null) {
            instance = new StatusListFetcher();
        }
        return instance;
    }

    public void fetch(StatusListCallback statusListCallback, int categoryId, String sort, String search, int pageNumber, String tagId) {
        listener = statusListCallback;
        this.categoryId = categoryId;
        this.sort = sort;
        this.search = search;
        this.pageNumber = pageNumber;
        this.tagId = tagId;

        requestStatusList();
    }

    public void requestStatusList() {
        final StatusListCallback listener = this.listener;
        // The query values are read from the fields while the call is built, before enqueue
        // returns, so a later fetch cannot change a request already sent.
        ApiClient.getRetrofit().create(ApiService.class)
                .getTexts("E)[i;p9&PMpx", "com.example.app", categoryId, pageNumber, search, sort, tagId)
                .enqueue(new Callback<StatusListlModel>() {
                    @Override
                    public void onResponse(Call<StatusListlModel> call, Response<StatusListlModel> response) {
                        // An exception thrown by the listener is caught and printed, so it does
                        // not escape into the network callback.
                        try {
                            listener.onStatusListLoaded(response.body());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusListlModel> call, Throwable t) {
                        // A failure reaches the listener as a null body, as an error status does.
                        t.printStackTrace();
                        try {
                            listener.onStatusListLoaded(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
