package com.calrenor.status.trendingvideo.Newvideo.model;

import android.widget.Toast;

import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.model.feedback.FeedResponse;

import app.net.api.ApiClient;
import app.net.api.ApiService;

import j.b;
import j.d_2;
import j.r;

public class UploadFeedback {
    static UploadFeedback instance;
    private String email;
    private String message;
    private String name;
    private String appV;

    public static UploadFeedback getInstance() {
        if (instance == null) {
            instance = new UploadFeedback();
        }
        return instance;
    }

    /**
     * Despite its name, this registers no listener. It stores the values and sends the feedback at
     * once.
     */
    public void setListener(String name, String email, String message,String appV) {
        this.name = name;
        this.email = email;
        this.message = message;
        this.appV = appV;
        start();
    }

    /**
     * Sends whatever fields were last stored, so calling it again resends the previous feedback.
     */
    public void start() {
        ApiClient.getRetrofit().a(ApiService.class).addFeedback("E)[i;p9&PMpx",
                "com.way2status.allstatus", name, email, message, appV).a(new d_2<FeedResponse>() {
            @Override
            public void onResponse(b<FeedResponse> call, r<FeedResponse> response) {
                // Any error while showing the result is logged and not rethrown.
                try {
                    if (response.c()) {
                        Toast.makeText(AppController.getInstance(), "Feedback submitted successfully !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(b<FeedResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(AppController.getInstance(), "Failed to submit Feedback !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
