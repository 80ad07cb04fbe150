package com.calrenor.status.trendingvideo.LandScape_Video.Activity_l;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.R;

/**
 * Plays the video whose URL or file path comes in the "Video" extra, under its "Title". The
 * "Image" thumbnail shows until the video is ready.
 */
public class Video_Player extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("Title"));
        ImageView thumb = findViewById(R.id.imgThumb);
        Glide.with(this).load(getIntent().getStringExtra("Image")).into(thumb);

        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(player -> {
            thumb.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setVideoPath(getIntent().getStringExtra("Video"));
    }
}
