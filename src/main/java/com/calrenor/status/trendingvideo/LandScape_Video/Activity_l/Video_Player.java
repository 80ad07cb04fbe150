/*
 * Takes everything from the launching Intent. The title fills the header, Glide loads the
 * thumbnail, and a VideoView with a MediaController plays the given path. The thumbnail stays over
 * the video until the prepared callback hides it and starts playback. download builds a file path,
 * enqueues a Fetch request on the app-wide Fetch instance held by AppController, and listens for
 * that request's completion or error. If the storage permission is missing, download asks for it
 * first, and onRequestPermissionsResult calls download again once it is granted.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Activity_l;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import java.io.File;

/**
 * Plays the video whose URL or file path comes in the "Video" extra, under its "Title". The
 * "Image" thumbnail shows until the video is ready. A video not yet downloaded ("isDownload"
 * false) can be downloaded into the folder the section's Downloads tab lists.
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
        // Anchoring ties the playback controls to the video view's place on screen.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Playback starts only once the player is prepared, so until then the thumbnail covers the
        // view.
        videoView.setOnPreparedListener(player -> {
            thumb.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setVideoPath(getIntent().getStringExtra("Video"));

        View downloadButton = findViewById(R.id.btnDownload);
        // A video marked with isDownload true hides the button; a missing extra counts as false
        // and shows it.
        downloadButton.setVisibility(getIntent().getBooleanExtra("isDownload", false) ? View.GONE : View.VISIBLE);
        downloadButton.setOnClickListener(view -> download());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and result arrays are ignored and the permission is checked again, so a
        // denial ends here and a grant retries the download.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            download();
        }
    }

    /**
     * Asks for the storage permission first, then downloads through the app's Fetch, in its
     * download group, to "<time>_VIDEO_<title>.mp4" in the folder VideoFileLoader lists.
     */
    private void download() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; the download resumes from onRequestPermissionsResult if the user
            // grants the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        // Example: the title "My/Clip" at time 12345 gives
        // <storage>/<dir_name>/<landscape>/12345_VIDEO_My_Clip.mp4. Replacing the slashes stops
        // the title from adding folders, and the timestamp stops repeat downloads of the same
        // title from clashing.
        File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.dir_name) + "/" + getString(R.string.landscape)
                + "/" + System.currentTimeMillis() + "_VIDEO_" + getIntent().getStringExtra("Title").replace("/", "_") + ".mp4");
        Request request = new Request(getIntent().getStringExtra("Video"), file.getPath());
        request.setGroupId(AppController.DOWNLOAD_GROUP_ID);
        Fetch fetch = AppController.getInstance().downloadManager;
        // The listener is added to the shared Fetch, so it hears every download. The id checks
        // pick out this request, and the listener removes itself on the first outcome so listeners
        // do not pile up.
        fetch.addListener(new FetchListener() {
            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            }

            @Override
            public void onCompleted(Download download) {
                if (download.getId() == request.getId()) {
                    fetch.removeListener(this);
                    // The application context is used because the listener can fire after this
                    // activity has closed.
                    Toast.makeText(AppController.getAppContext(), R.string.txt_video_saved, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                // A failed download leaves no file, so the Downloads tab lists none.
                if (download.getId() == request.getId()) {
                    fetch.removeListener(this);
                    file.delete();
                    Toast.makeText(AppController.getAppContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The error callback covers a request that Fetch refuses to queue, before any download
        // starts; the success callback is null because nothing needs doing then.
        fetch.enqueue(request, null, error -> Toast.makeText(AppController.getAppContext(), R.string.download_failed, Toast.LENGTH_SHORT).show());
        NetworkUtils.showDownloadNotice(this);
        // Disabled after enqueueing so that repeat taps do not queue the same video twice; it
        // stays disabled while this screen is open.
        findViewById(R.id.btnDownload).setEnabled(false);
    }
}
