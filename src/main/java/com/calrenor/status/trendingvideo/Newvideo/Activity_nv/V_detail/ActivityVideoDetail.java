/*
 * Plays one video on a detail screen, paying coins once 15 seconds of it have played, and lets the
 * user favourite, download or share it. onCreate reads the video from the intent and calls
 * setupVideo, which picks a local file or the remote URL, starts playback and then calls
 * setupButtons to wire the actions. Every share and download button goes through startDownload,
 * whose action code also serves as the permission request code, so a granted permission resumes
 * the same action. Download progress flows from the shared DownloadManager through observeDownload
 * into the progress ring, and onDestroy detaches those listeners.
 */
package com.calrenor.status.trendingvideo.Newvideo.Activity_nv.V_detail;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.CircleProgressBar;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.ActionListener;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.DownloadManager;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.FavoriteDb;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.SettingsStore;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.calrenor.status.trendingvideo.R;

import app.ads.ActivityLauncher;
import app.ads.AdBannerLoader;
import app.home.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityVideoDetail extends BaseActivity {

    /**
     * The video being shown; it is taken from the "VideoListData" intent extra, and each method
     * below reads its id, URL and thumbnail.
     */
    public ModelVideo video;
    /**
     * Holds 1 after the sensor last reported a portrait angle and 0 after a landscape one, so the
     * requested orientation is set only when the posture changes.
     */
    public int orientationState;

    VideoView videoView;

    ImageView thumbView, downloadButton, cancelButton, shareButton, whatsappButton, favoriteButton, backButton, instaButton,
            facebookButton;
    TextView nameText, viewCountText;
    FrameLayout progressLayout;

    private FloatingActionButton coinFab;
    private CircleProgressBar pointProgressBar;

    private FavoriteDb favoriteDb;
    LinearLayout adContainer;


    /**
     * One lock shared by the download and share buttons, so a tap on any of them blocks the others
     * until unlockClickAfter clears it.
     */
    public boolean clickLocked = false;
    /**
     * The Handler is created on the thread calling this, the UI thread for click listeners, so the
     * flag is cleared on that same thread after the given delay.
     */
    public void unlockClickAfter(int ms) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, ms);
    }

    @Override
    public void onBackPressed() {
        // Runs the launcher's back action before super finishes the activity.
        new ActivityLauncher(this).showOnBack();
        super.onBackPressed();
    }

    CircularProgressBar downloadProgressBar ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a VM policy built with no checks or penalties, replacing whatever VM-level
        // StrictMode policy the process had.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        setContentView(R.layout.activity_video_detail);

        settingsStore = new SettingsStore(this);

        pointProgressBar = findViewById(R.id.mPointProgreesbar);

        adContainer = findViewById(R.id.ad_view);
        // The loader is given the container and is not kept in a field.
        new AdBannerLoader(this, adContainer);

        coinFab = findViewById(R.id.mFloatingAction);


        nameText = findViewById(R.id.video_detail_tv_name);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewCountText = findViewById(R.id.video_detail_tv_viewcount);
        thumbView = findViewById(R.id.imageViewThumbDetails);
        downloadButton = findViewById(R.id.video_detail_iv_download);
        cancelButton = findViewById(R.id.imgCancelDownload);
        progressLayout = findViewById(R.id.layoutProgress);

        shareButton = findViewById(R.id.video_detail_iv_share);
        instaButton = findViewById(R.id.video_detail_iv_insta);
        facebookButton = findViewById(R.id.video_detail_iv_fb);
        whatsappButton = findViewById(R.id.video_detail_iv_whatsapp);
        downloadProgressBar = findViewById(R.id.progressBarDownload);
        favoriteButton = findViewById(R.id.video_detail_iv_fav);

        // Toggles the favourite row keyed by the video id in the "Favorite_Video" table and swaps
        // the heart icon to match; favoriteDb is assigned later in onCreate, before any tap can
        // reach this listener.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (favoriteDb.exists(String.valueOf(video.getId()), "Favorite_Video", "video_id")) {
                    favoriteDb.delete(String.valueOf(video.getId()), "Favorite_Video", "video_id");
                    showToast("Removed From Favorite !!");
                    favoriteButton.setImageResource(R.drawable.ic_fav_blank);
                } else {
                    favoriteDb.addFavorite(video);
                    favoriteButton.setImageResource(R.drawable.ic_fav_fill);
                    showToast("Added To Favorite !!");
                }
            }
        });

        if (savedInstanceState != null) {
            // Our video from the saved state
            video = (ModelVideo) savedInstanceState.getSerializable("video_id");
        } else {
            // The video from the intent
            video = (ModelVideo) getIntent().getSerializableExtra("video_id");
        }

        // Must be created before setupVideo, which queries it for the favourite icon.
        favoriteDb = new FavoriteDb(this);

        video = (ModelVideo) getIntent().getSerializableExtra("VideoListData");

        setupVideo();

        // On a playback error the user sees a toast and the screen goes back.
        this.videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(ActivityVideoDetail.this.getApplicationContext(), "Failed to play video", Toast.LENGTH_SHORT)
                        .show();
                ActivityVideoDetail.this.onBackPressed();
                return false;
            }
        });

        // Each sensor reading is classed as portrait or landscape; only a change against
        // orientationState re-requests the user orientation, so steady readings cause no repeated
        // calls.
        orientationListener = new OrientationEventListener(this.getApplicationContext()) {

            @Override
            public void onOrientationChanged(int orientation) {
                boolean isPortrait = ActivityVideoDetail.this.isPortraitAngle(orientation);

                // If we're portrait and the state is set to landscape, or
                // we're landscape and the state is set to portrait
                if (!isPortrait && ActivityVideoDetail.this.orientationState == 1) {
                    ActivityVideoDetail.this.orientationState = 0;
                    ActivityVideoDetail.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (isPortrait && ActivityVideoDetail.this.orientationState == 0) {
                    ActivityVideoDetail.this.orientationState = 1;
                    ActivityVideoDetail.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        // On devices without a usable sensor the listener stays disabled and orientation is left
        // alone.
        if (orientationListener.canDetectOrientation()) orientationListener.enable();

        // When playback ends the thumbnail is shown over the hidden player; tapping it replays
        // through the thumbnail listener set in setupButtons.
        this.videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion() {

                thumbView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Counts timer callbacks and drives the progress ring; it is not reset when a new timer
     * starts.
     */
    int tickCount=0;

    /**
     * Started from onPrepared, so the 15 seconds count from when the video is ready, not from when
     * the screen opens.
     */
    CountDownTimer rewardTimer;
    // Enabled in onCreate and disabled in onDestroy, so the sensor does not outlive the screen.
    OrientationEventListener orientationListener;

    // Fills the progress over 15 seconds of playback, then awards 10 coins
    private void startRewardTimer() {
        pointProgressBar.setProgress(0);


        // Ticks roughly once per second for 15000 ms, so about 15 ticks map the ring from 0 to
        // 100.
        rewardTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onFinish() {
                tickCount++;
                pointProgressBar.setProgress(100);
                Log.e("jshja", "CoinAdded: ");
                coinFab.setImageResource(R.drawable.iconcoin_true);
                coinFab.setPadding(15, 15, 15, 15);
                Toast.makeText(ActivityVideoDetail.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The 10 coins are added in two places: the local "reward_coins" counter, read
                // with a default of 0, and the points kept by AppHelper.
                settingsStore.writeInt("reward_coins", settingsStore.readInt("reward_coins", 0) + 10);
                AppHelper.addPoints(10);
                // The stored count is a string; "4" is parsed, increased and stored back as "5". A
                // non-numeric value makes parseInt throw NumberFormatException.
                AppHelper.put("videoCount",String.valueOf( Integer.parseInt(AppHelper.getVideoCount())+1));

                new ActivityLauncher(ActivityVideoDetail.this,null);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Percent of 15 ticks done, with integer division: tick 3 gives 300 / 15 = 20,
                // tick 7 gives 700 / 15 = 46.
                pointProgressBar.setProgress((tickCount * 100) / (15));

            }
        }.start();
    }

    private void loadThumbnail() {
        // Glide is bound to the application-wide controller rather than to this activity.
        Glide.with(AppController.getInstance()).load(video.getThumb()).into(thumbView);
    }

    @Override
    public void onDestroy() {
        this.videoView.release();
        // A video left before its 15 s earns nothing.
        if (rewardTimer != null) rewardTimer.cancel();
        orientationListener.disable();
        // A download that goes on after the screen closes tells it nothing, and the shared
        // download manager keeps no listener of it.
        DownloadManager.setDownloadListener(null);
        if (video != null && DownloadManager.isDownloading(String.valueOf(video.getId())))
            DownloadManager.getDownload(String.valueOf(video.getId())).setActionListener(null);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back button, including the launcher step in
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only pauses a playing video; the reward timer keeps running while paused.
        if (this.videoView.isPlaying()) this.videoView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current grant state rather than grantResults, then replays the action whose
        // code was used as requestCode.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startDownload(requestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save our video so when we recreate we still have it
        savedInstanceState.putSerializable("video_id", video);
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * The player is looked up here, so the error, completion and prepared listeners can only be
     * set after this runs.
     */
    public void setupVideo() {
        // Setup our videoview

        this.videoView = findViewById(R.id.video_view);

        thumbView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        if (video != null) {

            // The favourite icon reflects whether the video's id is already in the
            // "Favorite_Video" table.
            if (favoriteDb.exists(String.valueOf(video.getId()), "Favorite_Video", "video_id")) {
                favoriteButton.setImageResource(R.drawable.ic_fav_fill);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_fav_blank);
            }

            loadThumbnail();
            viewCountText.setText(video.getViewCounter()+" views");
            nameText.setText(video.getName().toString());

            // A download already running for this id, begun on an earlier visit, shows the
            // progress ring straight away.
            if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            File videoFile;
            Uri videoUri;
            videoFile = NetworkUtils.getFile(video);

            // A file is played locally only if it exists, is non-empty and is not still being
            // downloaded; otherwise the remote URL is streamed.
            if (DownloadManager.isDownloading(String.valueOf(video.getId())) || (videoFile == null || !videoFile.exists() || videoFile.length() <= 0)) {
                String fileName = video.getVideo();

                // Only the last path segment is URL-encoded. For ".../clips/my clip.mp4" the
                // result is ".../clips/my+clip.mp4", since URLEncoder turns a space into '+'. The
                // URL must contain a '/', or substring(0, -1) throws.
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                String url = video.getVideo().substring(0, video.getVideo().lastIndexOf("/"));
                String videoPath;
                try {
                    fileName = URLEncoder.encode(fileName, "UTF-8");
                    videoPath = url + "/" + fileName;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    videoPath = video.getVideo();
                }

                videoUri = Uri.parse(videoPath);
                Log.d("myVideoPathDecoded", videoPath);
            } else {
                videoUri = Uri.fromFile(videoFile);
            }

            this.videoView.setVideoURI(videoUri);
            this.videoView.requestFocus();
            this.videoView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.videoView.setMeasureBasedOnAspectRatioEnabled(true);
            this.videoView.setScaleType(ScaleType.FIT_CENTER);
            this.videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    videoView.start();
                    // The reward timer starts with the first playback only; replays from the
                    // thumbnail use a listener that just starts the video.
                    startRewardTimer();
                }
            });

            // Buttons are wired only when a video is present, so a null video leaves them without
            // listeners.
            setupButtons();
        }
    }

    /**
     * Attaches a progress listener to this video's running download, if any; it runs when the
     * buttons are set up and each time the shared manager reports a change.
     */
    public void observeDownload() {
        // The map must be non-null, non-empty and contain this video's id before getDownload
        // is called for it.
        if (DownloadManager.getDownloads() != null && DownloadManager.getDownloads().size() > 0 && DownloadManager.getDownloads().containsKey(String.valueOf(video.getId()))) {
            progressLayout.setVisibility(View.VISIBLE);
            DownloadManager.getDownload(String.valueOf(video.getId())).setActionListener(new ActionListener() {
                @Override
                public void onProgress(int percent) {
                    // Progress is only drawn while the ring is shown, so updates after a cancel
                    // hide it are ignored.
                    if (progressLayout.getVisibility() == View.VISIBLE)
                        downloadProgressBar.setProgress(percent);
                }

                @Override
                public void onDownloadEnded() {
                    Log.d("tag", "on finish called" + progressLayout.getVisibility());
                    progressLayout.setVisibility(View.GONE);
                    // Rebuilding the buttons after the download ends swaps in the completed icon
                    // and records the download.
                    setupButtons();
                }
            });
        }
    }

    SettingsStore settingsStore;

    /**
     * Safe to call more than once: each call replaces every click listener and the shared download
     * listener, and refreshes the download icon from the file on disk.
     */
    public  void setupButtons() {

        final File videoFile = NetworkUtils.getFile(video);
        if (videoFile != null && videoFile.exists()) {
            Log.d("tag", "on finish called 1 ");
            // A finished file is recorded in the "fav_video" table only when its id is not already
            // there, so repeated calls add no duplicate rows.
            if (!favoriteDb.exists(String.valueOf(video.getId()), "fav_video", "video_id")) {
                downloadButton.setImageResource(R.mipmap.ic_download_complete);
                favoriteDb.addDownload(video);
            } else {
                downloadButton.setImageResource(R.mipmap.ic_download_complete);
            }
        } else {
            Log.d("tag", "on finish called 2 ");
            downloadButton.setImageResource(R.mipmap.ic_download);

        }

        downloadButton.setBackgroundResource(NetworkUtils.getRippleBackground(this));
        // The action codes passed to startDownload are 0 save, 1 WhatsApp, 2 Instagram, 3 Facebook
        // and 6 general share; saving holds the lock for 500 ms and sharing for 2000 ms.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(0);
                    unlockClickAfter(500);
                }
            }
        });
        whatsappButton.setBackgroundResource(NetworkUtils.getRippleBackground(this));
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(1);
                    unlockClickAfter(2000);
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(3);
                    unlockClickAfter(2000);
                }

            }
        });
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(2);
                    unlockClickAfter(2000);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    startDownload(6);
                    unlockClickAfter(2000);
                }
            }
        });
        cancelButton.setBackgroundResource(NetworkUtils.getRippleBackground(this));
        // Acts only on a running download: it cancels it, hides and resets the ring, deletes the
        // partial file and rebuilds the buttons so the plain download icon returns. This button
        // does not use the click lock.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                    DownloadManager.cancelDownload(String.valueOf(video.getId()));
                    progressLayout.setVisibility(View.GONE);
                    downloadProgressBar.setProgress(0);

                    final File videoFile = NetworkUtils.getFile(video);
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }
                    setupButtons();

                }
            }
        });

        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is reset before a new URI is set, so the replay starts from a fresh
                // state.
                if (videoView.isPlaying()) videoView.pause();
                videoView.reset();


                thumbView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);


                File videoFile;
                Uri videoUri;
                videoFile = NetworkUtils.getFile(video);

                // Uses the same local-or-remote choice as setupVideo, so a file finished since the
                // first playback is now played from disk.
                if (DownloadManager.isDownloading(String.valueOf(video.getId())) || (videoFile == null || !videoFile.exists() || videoFile.length() <= 0)) {
                    String fileName = video.getVideo();

                    fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                    String url = video.getVideo().substring(0, video.getVideo().lastIndexOf("/"));
                    String videoPath;
                    try {
                        fileName = URLEncoder.encode(fileName, "UTF-8");
                        videoPath = url + "/" + fileName;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        videoPath = video.getVideo();
                    }

                    videoUri = Uri.parse(videoPath);
                    Log.d("myVideoPathDecoded", videoPath);
                } else {
                    videoUri = Uri.fromFile(videoFile);
                }


                videoView.setVideoURI(videoUri);
                videoView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorPrimary));
                videoView.setMeasureBasedOnAspectRatioEnabled(true);
                videoView.setScaleType(ScaleType.FIT_CENTER);
                videoView.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        videoView.start();
                    }
                });
            }
        });


        // The manager holds one listener at a time; this one re-runs observeDownload whenever any
        // download changes, and onDestroy clears it.
        DownloadManager.setDownloadListener(new DownloadManager.DownloadListener() {

            @Override
            public void onDownloadChanged(ModelVideo changedVideo) {
                observeDownload();
            }
        });
        observeDownload();
    }

    /**
     * Returns true only when writing is already allowed or the API level is below 23. In every
     * other case it shows a dialog or makes a request, records that the permission was asked for,
     * and returns false.
     */
    private boolean checkStoragePermission(final Activity context, final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(context, permission);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();


        } else if (prefs.loadBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // this request will take user to Application's Setting page
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    showToast("Go to Permissions to Grant Storage");
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            // Directly request for required permissions, without explanation
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        // Written on every path that did not return true, so the next denied attempt goes to the
        // settings branch when no rationale is due.
        prefs.saveBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        return false;
    }

    /**
     * The action code doubles as the permission request code. An existing file is opened for that
     * action directly; a missing one starts a download, which is refused while one for the same id
     * is running.
     */
    public void startDownload(int action) {
        if (checkStoragePermission(this, action)) {
            // Downloads only when NetworkUtils.canShareTo allows it for this target.
            if (NetworkUtils.canShareTo(this, action)) {
                if (!DownloadManager.isDownloading(String.valueOf(video.getId()))) {
                    final File videoFile = NetworkUtils.getFile(video);
                    if (videoFile != null && videoFile.exists()) {
                        NetworkUtils.openFile(this, action, video);
                    } else {
                        NetworkUtils.showDownloadNotice(this);
                        DownloadManager.download(video, action, favoriteDb);
                        progressLayout.setVisibility(View.VISIBLE);
                        downloadProgressBar.setProgress(0.0f);
                    }
                } else {
                    showToast("Please wait until video download");
                }
            }
        }
    }

    public boolean isPortraitAngle(int angle) {
        // Angles within 45 degrees of 0 count as portrait: 30 and 330 do, 90 and 270 do not. The
        // unknown reading of -1 also counts as portrait, since it is below 45.
        return (angle < 45 || angle > 315);
    }
}
