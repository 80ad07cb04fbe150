package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.dp_detail;

import com.calrenor.status.trendingvideo.Newvideo.model.dp_detail.DpDetailModel;

import app.network.api.ApiClient;
import app.net.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide singleton. Only one listener is kept, but each request keeps the listener it was
 * sent for, so its response goes back to that caller.
 */
public class DpDetailLoader {

    public DpDetailListener listener;
    static DpDetailLoader instance;
    private int dpId;

    public static DpDetailLoader getInstance() {
        if (instance == null) {
            instance = new DpDetailLoader();
        }
        return instance;
    }

    public void load(DpDetailListener listener, int categoryId, int dpId) {

        this.listener = listener;
        this.dpId = dpId;
        fetch();
    }

    /**
     * Uses the dpId stored by the last load call.
     */
    public void fetch() {
        final DpDetailListener listener = this.listener;
        ApiClient.getRetrofit().create(ApiService.class)
                .getDpDetail("E)[i;p9&PMpx", "org.example.client", dpId)
                .enqueue(new Callback<DpDetailModel>() {
                    @Override
                    public void onResponse(Call<DpDetailModel> call, Response<DpDetailModel> response) {
                        // Exceptions from the body or the listener are caught and logged.
                        try {
                            listener.onDetailLoaded(response.body());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<DpDetailModel> call, Throwable t) {
                        // A failure reaches the listener as a null model, as an error response
                        // does, so the screen stops loading.
                        t.printStackTrace();
                        try {
                            listener.onDetailLoaded(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


}
