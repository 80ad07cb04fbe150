/*
 * Sends a user's feedback (name, email, message and app version) to the server through a Retrofit
 * service, and shows a toast with the outcome. A lazily created shared instance keeps the last
 * submitted values. submit stores them and calls start, which queues the request asynchronously,
 * so submit returns before the server answers.
 */
package com.calrenor.status.trendingvideo.Newvideo.model;

import android.widget.Toast;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.feedback.FeedResponse;

import app.network.api.ApiClient;
import app.net.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFeedback {
    static UploadFeedback instance;
    private String email;
    private String message;
    private String name;
    private String appVersion;

    /**
     * The first call creates the object; later calls return that same one.
     */
    public static UploadFeedback getInstance() {
        if (instance == null) {
            instance = new UploadFeedback();
        }
        return instance;
    }

    /**
     * Stores the values and sends the feedback at once.
     */
    public void submit(String name, String email, String message,String appVersion) {
        this.name = name;
        this.email = email;
        this.message = message;
        this.appVersion = appVersion;
        start();
    }

    /**
     * Sends whatever the fields hold at the moment, so calling this before any submit sends null
     * for every value.
     */
    public void start() {
        ApiClient.getRetrofit().create(ApiService.class).addFeedback("E)[i;p9&PMpx",
                "com.way2status.allstatus", name, email, message, appVersion).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                try {
                    // isSuccessful is true only for HTTP status codes 200 to 299, so any other
                    // code shows the failure toast.
                    if (response.isSuccessful()) {
                        Toast.makeText(AppController.getInstance(), "Feedback submitted successfully !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
