package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.s_detail;

import app.network.api.ApiClient;
import app.net.api.ApiService;
import com.calrenor.status.trendingvideo.Newvideo.model.status_detail.StatusDetailModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shared instance. Each loadStatusDetail call replaces the callback and status id; each
 * request keeps the callback it was sent for, so its response goes back to that caller.
 */
public class StatusDetailFetcher {

    static StatusDetailFetcher instance;
    public StatusDetailCallback callback;
    private int statusId;

    public static StatusDetailFetcher getInstance() {
        if (instance == null) {
            instance = new StatusDetailFetcher();
        }
        return instance;
    }

    // categoryId is not sent to the API; only the status id is used
    public void loadStatusDetail(StatusDetailCallback statusDetailCallback, int categoryId,int statusId) {
        callback = statusDetailCallback;
        this.statusId = statusId;
        fetchStatusDetail();
    }


    public void fetchStatusDetail() {
        final StatusDetailCallback callback = this.callback;

        ApiService apiService =
                ApiClient.getRetrofit().create(ApiService.class);
        Call<StatusDetailModel> call = apiService.getStatusDetail("E)[i;p9&PMpx", "com.example.app",statusId);

        call.enqueue(new Callback<StatusDetailModel>() {
            @Override
            public void onResponse(Call<StatusDetailModel> call, Response<StatusDetailModel> response) {
                try {
                    // The body is null for non-success responses. Any exception raised while the
                    // callback handles it is caught and printed.
                    callback.onStatusDetailLoaded(response.body());
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StatusDetailModel> call, Throwable t) {
                // A failure reaches the callback as a null body, as an error response does.
                t.printStackTrace();
                try {
                    callback.onStatusDetailLoaded(null);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });

    }


}
