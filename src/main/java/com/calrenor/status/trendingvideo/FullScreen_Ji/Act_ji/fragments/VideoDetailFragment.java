/*
 * Shows one video on a page: it plays the stream, or a saved copy, with ExoPlayer, shows the title
 * and counts, and lets the user like, download or share it. onCreateView copies fields from the
 * Video in the arguments, binds views, wires listeners and reports a view; onResume builds the
 * player, and onPause and onStop release it. Once playback is ready, a countdown fills a progress
 * bar and then credits coins. Download and share clicks run DownloadShareTask, which saves the
 * file under storageDir, records it in the download list and hands it to a share intent.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.calrenor.status.trendingvideo.R;
import com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AnimBtn;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.AppUtils;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.FavoritesStore;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStatusPrefs;
import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.VideoStorage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.Media_Table;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.VideosCategory;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import com.calrenor.status.trendingvideo.FullScreen_Ji.model.Video;
import com.calrenor.status.trendingvideo.Model_cls.ActivityBinder;
import com.calrenor.status.trendingvideo.Model_cls.AppController;
import com.calrenor.status.trendingvideo.Model_cls.AppHelper;
import com.calrenor.status.trendingvideo.Model_cls.CircleProgressBar;

import app.ads.ActivityLauncher;
import app.network.api.ApiClient;
import app.network.api.ResponseParser;
import app.network.api.VideoService;
import es.dmoral.toasty.Toasty;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class VideoDetailFragment extends BaseFragment {
    /**
     * Static, so every instance shares it and each onCreateView overwrites it with its own
     * argument; getCurrentVideo, setupPlayer, toggleFavorite and the counter callbacks all read it
     * from here.
     */
    public static Video currentVideo;

    /**
     * Built once in findViews with the shared bandwidth meter as transfer listener; setupPlayer
     * reuses it for each new media source, so findViews must have run before onResume.
     */
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    /**
     * Null whenever the player has been released; releasePlayer and setUserVisibleHint test for
     * null, and setupPlayer replaces it with a new instance on each call.
     */
    public ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Starts true in findViews and is copied back from the player in releasePlayer, so a page the
     * user paused stays paused when setupPlayer builds the next player.
     */
    private boolean playWhenReady;
    /**
     * Built in onCreateView; the countdown uses it to add to the "reward_coins" integer.
     */
    ActivityBinder prefs;
    CircleProgressBar coinProgressBar;
    private ImageView coinIcon;
    /**
     * Static and cleared in onPause, so while any page's countdown runs, no other page starts one,
     * because onPlayerStateChanged requires it to be null.
     */
    public static CountDownTimer coinTimer;
    /** Set when this page has paid its coins, so one video pays once. */
    boolean coinsAdded = false;
    final private String logTag = LandscapeVideoAct.class.getSimpleName();
    /**
     * Counts onTick calls of the running countdown; the bar shows tickCount * 100 / 15, so 6 ticks
     * give 40.
     */
    int tickCount = 0;


    public int videoId;
    public String title;
    private String created;
    private int enabled;
    private boolean commented;
    private String description;
    private int downloads;
    private String tags;
    private Media_Table mediaTable;
    private List<VideosCategory> categories;
    private List<VideosLanguage> languages;
    /**
     * initialLikes and initialShares keep the values from the arguments; likeCount and shareCount
     * move as the user acts, while stored favorites and downloads entries take the initial values.
     */
    private int initialLikes, viewCount, initialShares;

    private ImageView facebookShareView, instagramShareView, twitterShareView, messengerShareView,
            snapchatShareView, whatsappShareView;

    private PlayerView playerView;
    private PrefsHelper languageHelper;


    private View rootView;
    private RelativeLayout thumbnailLayout, shareDownloadLayout, optionsLayout, progressLayout, downloadLayout;
    PlayerControlView playerControls;
    public ImageView thumbnailView;
    public TextView likeCountView, downloadCountView, shareCountView, viewCountView;
    private TextView titleView;
    private LikeButton likeButton;
    private AnimBtn shareButton, shareAppButton, viewButton;
    public AnimBtn downloadButton;
    /**
     * True between onPause and the next onResume; it keeps a STATE_READY callback that arrives in
     * that gap from starting the countdown.
     */
    Boolean paused = false;


    private ProgressBar downloadProgress;
    private TextView progressTextView;
    public int likeCount;
    private int viewCountBase;


    public int downloadCount, shareCount;
    /**
     * videoUrl is the base URL preference plus the video's relative URL. localPath comes from the
     * arguments and is set by setupPlayer when the saved file exists; onPostExecute falls back to
     * it when its own run produced no path.
     */
    public String videoUrl, localPath;
    public String extension, storageDir;

    public String videoType;
    /**
     * Set from the download list in onCreateView and by showVideoDownloaded; while true, the
     * download button starts no task.
     */
    Boolean downloaded = false;
    /**
     * Mirrors the progress overlay through setLoading; share clicks do nothing while it is true.
     */
    public Boolean downloading = false;
    /**
     * Written by DownloadShareTask on its background thread once the file is in place, then read
     * in onPostExecute to choose between that file and localPath.
     */
    public String downloadedFilePath = null;
    /**
     * Maps each power of 1000 to its suffix; formatCount picks the largest key not above the value
     * with floorEntry, and the top key still fits in a long.
     */
    private static final NavigableMap<Long, String> unitSuffixes = new TreeMap<>();

    static {
        unitSuffixes.put(1_000L, "k");
        unitSuffixes.put(1_000_000L, "M");
        unitSuffixes.put(1_000_000_000L, "G");
        unitSuffixes.put(1_000_000_000_000L, "T");
        unitSuffixes.put(1_000_000_000_000_000L, "P");
        unitSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Runs a 15000 ms countdown with 1000 ms ticks that fills coinProgressBar; when it finishes,
     * the page is marked paid, the coin icon changes, ten coins are credited, the stored video
     * count rises by one and an ActivityLauncher is created with the activity.
     */
    private void startCoinTimer() {
        // Each timer fills the bar from zero.
        tickCount = 0;
        coinProgressBar.setProgress(0);
        // The timer starts at once and is kept in the static field, which onPause cancels and
        // clears.
        coinTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Integer division: tick 1 gives 6, tick 7 gives 46, tick 15 gives 100; onFinish
                // sets 100 anyway, whatever number of ticks arrived.
                coinProgressBar.setProgress(tickCount * 100 / 15);
            }

            public void onFinish() {
                coinsAdded = true;
                tickCount++;
                coinProgressBar.setProgress(100);
                Log.e(logTag, "CoinAdded: ");
                coinIcon.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(getActivity(), "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // Ten coins are recorded in two places: the "reward_coins" preference and
                // AppHelper.addPoints.
                prefs.putInt("reward_coins", prefs.getInt("reward_coins", 0) + 10);
                AppHelper.addPoints(10);
                // The count is stored as a string; Integer.parseInt throws NumberFormatException
                // if it is not a decimal integer, which ends onFinish after the coins were added
                // but before the count is written back.
                String videoCountStr = AppHelper.getVideoCount();
                int videoCountInt = Integer.parseInt(videoCountStr);
                videoCountInt = videoCountInt + 1;
                videoCountStr = String.valueOf(videoCountInt);
                AppHelper.put("videoCount", videoCountStr);
                new ActivityLauncher(getActivity(), null);
            }
        }.start();
    }

    /**
     * Returns the static field, so it gives the video of whichever instance ran onCreateView last.
     */
    public static Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before setupPlayer so the STATE_READY that follows may start a new countdown.
        paused = false;
        // A new player is built on every resume, since onPause released the previous one.
        setupPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // releasePlayer returns at once when onPause has already released the player.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A countdown not yet finished stops here and starts again from zero when playback is
        // ready after onResume.
        paused = true;
        if (coinTimer != null) {
            coinTimer.cancel();
            coinTimer = null;
        }
        releasePlayer();
    }


    /**
     * Builds a new track selector and player, binds both the player view and the separate control
     * view to it, and prepares a progressive source; the controller never hides by itself (timeout
     * 0) and is not shown automatically. Needs rootView, dataSourceFactory, videoUrl, title and
     * storageDir, all set during onCreateView.
     */
    private void setupPlayer() {
        playerView = rootView.findViewById(R.id.video_view);
        playerView.requestFocus();
        playerView.setVisibility(View.VISIBLE);
        trackSelector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        playerView.setControllerShowTimeoutMs(0);
        player = new ExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        player.setPlayWhenReady(playWhenReady);
        playerControls = rootView.findViewById(R.id.controls);
        playerControls.setPlayer(player);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This network source is used only when no local file is found below.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        ensureStorageDir();

        // The name must match the one DownloadShareTask writes: storageDir, the title with each
        // slash turned into an underscore, an underscore, the id and the extension. For title
        // "A/B", id 42 and "mp4" this is storageDir + "A_B_42.mp4".
        File file = new File(storageDir
                + title.replace("/", "_") + "_" + videoId + "." + extension);
        // Finding the file also records its path on currentVideo and in localPath, so later shares
        // can use it without a new download.
        if (file.exists()) {
            currentVideo.setLocal(file.getAbsolutePath());
            localPath = file.getAbsolutePath();
        }

        if (localPath != null) {
            Log.v("this is path", localPath);
            String packageName = activity.getPackageName();

            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app; getUriForFile throws IllegalArgumentException for a path
            // outside the provider's configured roots.
            Uri fileUri = FileProvider.getUriForFile(activity, packageName + ".provider", new File(localPath));
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(fileUri));

        }
        // The source is set and prepared before the listeners are added; ExoPlayer reports state
        // changes later through its looper, so the listener below still sees STATE_READY.
        player.setMediaSource(videoSource);
        player.prepare();
        player.addListener(new Player.Listener() {

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // The thumbnail stays up until a frame is drawn, so the page is not blank while
                // the source buffers.
                thumbnailView.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

        });

        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onLoadingChanged(boolean loading) {
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready while not paused starts the timer, unless one is running or this page
                // has already paid its coins.
                if (playbackState == Player.STATE_READY && !paused && coinTimer == null && !coinsAdded) {
                    startCoinTimer();
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {

            }
        });

    }



    /**
     * Wires the download area, the download and share buttons and the like button. Each download
     * or share click starts a new DownloadShareTask with the same five arguments, differing only
     * in the last, which onPostExecute uses to pick the target; "com.android.download" only marks
     * the video as downloaded and "com.android.all" opens the system chooser.
     */
    private void setupListeners() {
        // Taps on the surrounding layout forward to the download button's click listener while the
        // video is not yet downloaded.
        downloadLayout.setOnClickListener(v -> {
            if (downloaded) {
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setEnabled(false);
                downloadButton.performClick();
            }
        });
        downloadButton.setOnClickListener(v -> {
            // Both flags block a second task: downloaded after a finished download, downloading
            // while one runs.
            if (!downloaded && !downloading) {

                // On HONEYCOMB and later, executeOnExecutor with THREAD_POOL_EXECUTOR lets the
                // task run alongside other AsyncTasks instead of waiting behind them on the serial
                // executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.android.download");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.download");
                }

            }
        });

        whatsappShareView.setOnClickListener(v -> {
            // Only downloading is checked here, so an already downloaded video can still be
            // shared; the task then finds the existing file and skips the transfer.
            if (!downloading) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.whatsapp");
                } else {
                    new DownloadShareTask().execute(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.whatsapp");
                }

            }
        });
        messengerShareView.setOnClickListener(v -> {
            if (!downloading) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.facebook.orca");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.facebook.orca");
                }


            }
        });
        facebookShareView.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.facebook.katana");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.facebook.katana");
                }

            }
        });

        instagramShareView.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            videoUrl, title, extension, 0, "com.instagram.android");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.instagram.android");
                }

            }
        });
        twitterShareView.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.twitter.android");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.twitter.android");
                }
            }
        });
        snapchatShareView.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.snapchat.android");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.snapchat.android");
                }

            }
        });
        shareAppButton.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.all");
                }
            }
        });
        // Same target as shareAppButton: the system chooser.
        shareButton.setOnClickListener(v -> {
            if (!downloading) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");
                } else {
                    new DownloadShareTask().execute(videoUrl, title, extension, 0, "com.android.all");
                }
            }
        });
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                // The favorite is removed first and then the count drops by one; unlike liked,
                // nothing is sent to the server.
                toggleFavorite();
                likeCount = likeCount - 1;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);

            }

            @Override
            public void liked(LikeButton likeButton) {
                // toggleFavorite adds the entry here, since findViews set the button's state from
                // the same favorites list; the server then gets a "likes" event with value 1.
                toggleFavorite();
                reportLike(videoId, 1, "likes");
                likeCount = likeCount + 1;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);

            }
        });
    }


    /**
     * Saves the play state before release so the next setupPlayer restores it; clearing the field
     * lets the null checks here and in setUserVisibleHint tell that no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With Util.SDK_INT <= 23, a page that is hidden releases its player, and a page that is
        // shown without one sets it up again.
        if (isAdded()) {
            if (!isVisibleToUser && (Util.SDK_INT <= 23)) {
                releasePlayer();
            }
            if (isVisibleToUser && (Util.SDK_INT <= 23) && player == null) {
                setupPlayer();
            }
        }
    }
    /**
     * Sets the directory only once; the trailing slash matters because callers append file names
     * directly, giving root + "/StatusVideos/" + "A_B_42.mp4".
     */
    public void ensureStorageDir() {
        if (storageDir == null) {
            storageDir = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
        }
    }

    /**
     * Sends the event through VideoService.addLikes and evaluates the parsed success flag without
     * using it; failures are ignored, and the caller changes the local like count whatever the
     * outcome.
     */
    public void reportLike(Integer id, Integer value, String event) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoService.class).addLikes(id, value, event);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Adds the video to the saved favorites when no entry has its id; otherwise it saves the list
     * without every entry that has it, so duplicate ids all go. A null list from the store counts
     * as empty. The new entry is built from this fragment's fields, so it carries the likes, views
     * and shares from the arguments, not likeCount after the click.
     */
    public void toggleFavorite() {
        FavoritesStore favoritesStore = new FavoritesStore(activity);
        ArrayList<Video> favoritesArray = favoritesStore.getFavorites();
        boolean isFavorite = false;
        if (favoritesArray == null) {
            favoritesArray = new ArrayList<>();
        }
        // The loop does not stop at a match; it only needs to know whether any entry has the id.
        for (int i = 0; i < favoritesArray.size(); i++) {
            if (favoritesArray.get(i).getId() == videoId) {
                isFavorite = true;
            }
        }
        if (!isFavorite) {
            // A new list is saved in both branches; the one read from the store is not changed.
            ArrayList<Video> newFavorites = new ArrayList<>();
            for (int i = 0; i < favoritesArray.size(); i++) {
                newFavorites.add(favoritesArray.get(i));
            }
            Video newVideo = new Video();
            newVideo.setId(videoId);
            newVideo.setTitle(title);
            newVideo.setCreated(created);
            newVideo.setEnabled(enabled);
            newVideo.setTags(tags);
            newVideo.setLikes(initialLikes);
            newVideo.setViews(viewCount);
            newVideo.setShare(initialShares);
            newVideo.setDownloads(downloads);
            newVideo.setDescription(description);
            newVideo.setMediaTable(mediaTable);
            newVideo.setVideosCategories(categories);
            newVideo.setVideosLanguages(languages);
            newVideo.setDownloads(downloads);
            // The player reads the url and the type back from the entry opened from Favourites.
            newVideo.setUrl(currentVideo.getUrl());
            newVideo.setType(videoType);
            newFavorites.add(newVideo);
            favoritesStore.saveFavorites(newFavorites);
        } else {
            ArrayList<Video> newFavorites = new ArrayList<>();
            for (int i = 0; i < favoritesArray.size(); i++) {
                if (favoritesArray.get(i).getId() != videoId) {
                    newFavorites.add(favoritesArray.get(i));
                }
            }
            favoritesStore.saveFavorites(newFavorites);
        }
    }

    /**
     * Formats a count with a unit suffix and at most one decimal, which shows only below ten
     * units. 999 stays "999"; 1500 gives "1.5k"; 2000 gives "2k"; 12345 gives "12k"; 1250000 gives
     * "1.2M"; -1500 gives "-1.5k".
     */
    public static String formatCount(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is moved up by one before the
        // sign is split off.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry cannot return null here, because value is at least 1000, the smallest key.
        Map.Entry<Long, String> e = unitSuffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // divideBy / 10 keeps one digit after the unit: for 1500, 1000 / 10 = 100 and 1500 / 100 =
        // 15; this truncates rather than rounds, so 1999 gives 19 and "1.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // The decimal shows only when it is not zero and truncated is below 100: for 15, 1.5
        // differs from 1; for 20, 2.0 equals 2; for 123, no decimal is tried.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Same request as reportLike, sent once per onCreateView with the "views" event; the result is
     * not used.
     */
    public void reportView(Integer id, Integer value, String event) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoService.class).addLikes(id, value, event);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the header from fields set in onCreateView: the thumbnail URL is the base image URL
     * preference plus the media table's URL, loaded centre-cropped with a placeholder and no disk
     * cache, and three counters go through formatCount. The view count is written as a plain
     * number and is the value from the arguments, without the one added to currentVideo.
     */
    private void loadVideoDetails() {
        thumbnailLayout.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.VISIBLE);
        // An empty default leaves only the relative URL from mediaTable, which must not be null
        // here.
        String imageUrl = VideoStatusPrefs.getInstance().getString("baseUrlImage", "");
        RequestBuilder<Drawable> thumbRequest = Glide.with(activity)
                .load(imageUrl + mediaTable.getUrl())
                .placeholder(R.drawable.fun_lyrical_bg_trans)
                .centerCrop();
        thumbRequest.thumbnail(0.5f);
        thumbRequest.diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnailView);
        titleView.setText(title);
        likeCountView.setText(formatCount(likeCount));
        downloadCountView.setText(formatCount(downloadCount));
        shareCountView.setText(formatCount(shareCount));
        viewCountView.setText(viewCount + "");

    }

    /**
     * Raises shareCount before the request and updates the text and currentVideo only when the
     * response reports success; after a failure the field keeps the raised value, which the next
     * success then shows.
     */
    public void reportShare(Integer id, Integer value, String event) {
        shareCount = shareCount + 1;
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoService.class).addLikes(id, value, event);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    shareCountView.setText(formatCount(shareCount));
                    currentVideo.setShare(shareCount);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Same pattern as reportShare for downloads; onPostExecute calls it on both of its paths.
     */
    public void reportDownload(Integer id, Integer value, String event) {
        downloadCount = downloadCount + 1;
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoService.class).addLikes(id, value, event);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    downloadCountView.setText(formatCount(downloadCount));
                    currentVideo.setDownloads(downloadCount);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Appends an entry for this video to the download list unless one with its id is present, so
     * repeated downloads or shares store it once. The entry keeps the full stream URL through
     * setVideo and the given file path, and onCreateView later finds it by id to mark the page as
     * downloaded.
     */
    public void saveDownloadedVideo(String localPath) {
        VideoStorage videoStore = new VideoStorage(activity);
        ArrayList<Video> downloadsArray = videoStore.loadVideos();
        boolean alreadySaved = false;
        if (downloadsArray == null) {
            downloadsArray = new ArrayList<Video>();
        }
        for (int i = 0; i < downloadsArray.size(); i++) {
            if (downloadsArray.get(i).getId() == videoId) {
                alreadySaved = true;
            }
        }
        if (!alreadySaved) {
            ArrayList<Video> newDownloads = new ArrayList<Video>();
            for (int i = 0; i < downloadsArray.size(); i++) {
                newDownloads.add(downloadsArray.get(i));
            }
            Video newVideo = new Video();
            newVideo.setId(videoId);
            newVideo.setTitle(title);
            newVideo.setCreated(created);
            newVideo.setEnabled(enabled);
            newVideo.setTags(tags);
            newVideo.setLikes(initialLikes);
            newVideo.setViews(viewCount);
            newVideo.setShare(initialShares);
            newVideo.setDownloads(downloads);
            newVideo.setDescription(description);
            newVideo.setMediaTable(mediaTable);
            newVideo.setVideosCategories(categories);
            newVideo.setVideosLanguages(languages);
            newVideo.setVideo(videoUrl);
            newVideo.setComment(commented ? 1 : 0);
            newVideo.setCreated(created);
            newVideo.setLocal(localPath);
            newVideo.setType(videoType);
            newDownloads.add(newVideo);
            videoStore.saveVideos(newDownloads);
        }

    }

    /**
     * Needs arguments holding a serialized Video under "VIDEO"; a missing bundle or key throws
     * NullPointerException. Fields come from the video first, because findViews looks up favorites
     * by videoId and loadVideoDetails reads title and counts; findViews must run before
     * setupListeners and loadVideoDetails, which use the views it binds. The player is built
     * later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_v_landscap, container, false);
        Bundle bundle = this.getArguments();
        prefs = new ActivityBinder(getActivity());
        bundle.getString("from");
        ensureStorageDir();
        currentVideo = (Video) bundle.getSerializable("VIDEO");
        videoId = currentVideo.getId();
        localPath = currentVideo.getLocal();
        title = currentVideo.getTitle();
        enabled = currentVideo.getEnabled();
        initialLikes = currentVideo.getLikes();
        viewCount = currentVideo.getViews();
        initialShares = currentVideo.getShare();
        description = currentVideo.getDescription();
        // The stored URL is relative; the base URL preference is prepended, and an unset
        // preference leaves it relative.
        videoUrl = VideoStatusPrefs.getInstance().getString("baseUrlVideo", "") + currentVideo.getUrl();
        mediaTable = currentVideo.getMediaTable();
        categories = currentVideo.getVideosCategories();
        languages = currentVideo.getVideosLanguages();
        // Fixed to mp4 for every video; it forms part of the saved file name in setupPlayer and
        // DownloadShareTask.
        extension = "mp4";
        downloads = currentVideo.getDownloads();
        tags = currentVideo.getTags();
        created = currentVideo.getCreated();
        videoType = currentVideo.getType();
        viewCountBase = viewCount;
        // currentVideo gets views + 1 at once, while viewCount and the shown count keep the
        // received value; reportView below tells the server.
        currentVideo.setViews(viewCountBase + 1);
        likeCount = initialLikes;
        downloadCount = downloads;
        shareCount = initialShares;
        languageHelper = new PrefsHelper(activity);
        languageHelper.getString("LANGUAGE_DEFAULT");
        reportView(videoId, 1, "views");
        findViews();
        setupListeners();
        loadVideoDetails();
        VideoStorage videoStorage = new VideoStorage(activity);
        ArrayList<Video> videos = videoStorage.loadVideos();
        // When the store returns null, the download button keeps its state from the layout.
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getId() == videoId) {
                    downloaded = true;
                    break;
                }
            }
            if (!downloaded) {
                downloadButton.setChecked(false);
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setChecked(true);
                downloadButton.setEnabled(false);
            }
        }


        // The view button is always shown checked and cannot be tapped.
        viewButton.setChecked(true);
        viewButton.setEnabled(false);


        // Three entry points: from the download list only the share and download bar shows; from
        // favorites the options bar shows and fresh counts are fetched; otherwise the options bar
        // shows and the video goes into watch history.
        if (bundle.containsKey("FromDownload")) {
            shareDownloadLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);

        } else if (bundle.containsKey("FromFav")) {
            // The fetch runs asynchronously; the layouts below switch at once, and the counters
            // change only when a successful response arrives.
            Call<JsonObject> call = ApiClient.getRetrofit().create(VideoService.class).getVideoById(videoId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        Video video = ResponseParser.parseVideo(response.body().getAsJsonObject());

                        // The refreshed copy only reaches the stored favorites entry and the count
                        // views, not the static currentVideo field.
                        if (video != null) {
                            // The copy replaces each favorites entry with the same id, so the
                            // stored entry takes the server's values, including its url and type.
                            Video refreshed = new Video();
                            refreshed.setId(video.getId());
                            refreshed.setMedia_id(video.getMedia_id());
                            refreshed.setTitle(video.getTitle());
                            refreshed.setCreated(video.getCreated());
                            refreshed.setEnabled(video.getEnabled());
                            refreshed.setComment(video.getComment());
                            refreshed.setTags(video.getTags());
                            refreshed.setLikes(video.getLikes());
                            refreshed.setViews(video.getViews());
                            refreshed.setShare(video.getShare());
                            refreshed.setDownloads(video.getDownloads());
                            refreshed.setDescription(video.getDescription());
                            refreshed.setUrl(video.getUrl());
                            refreshed.setLocal(video.getLocal());
                            refreshed.setType(video.getType());
                            refreshed.setMediaTable(video.getMediaTable());
                            refreshed.setVideosCategories(video.getVideosCategories());
                            refreshed.setVideosLanguages(video.getVideosLanguages());
                            FavoritesStore favoritesStore = new FavoritesStore(activity);
                            ArrayList<Video> favoritesArray = favoritesStore.getFavorites();
                            if (favoritesArray == null) {
                                favoritesArray = new ArrayList<Video>();
                            }
                            if (favoritesArray.size() != 0) {
                                for (int i = 0; i < favoritesArray.size(); i++) {
                                    if (favoritesArray.get(i).getId() == refreshed.getId()) {
                                        favoritesArray.set(i, refreshed);
                                    }
                                }
                            }
                            // The list is saved even when nothing matched, which writes it back
                            // unchanged.
                            favoritesStore.saveFavorites(favoritesArray);
                            // These views now show server counts in place of the argument values
                            // set by loadVideoDetails; the view count again skips formatCount.
                            viewCountView.setText(refreshed.getViews() + "");
                            likeCount = refreshed.getLikes();
                            likeCountView.setText(formatCount(likeCount));
                            downloadCount = refreshed.getDownloads();
                            downloadCountView.setText(formatCount(downloadCount));
                            shareCount = refreshed.getShare();
                            shareCountView.setText(formatCount(shareCount));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });


            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            AppUtils.addToWatchHistory(activity, currentVideo);
        }
        return rootView;
    }

    /**
     * Binds every view from rootView, sets the like button from whether the favorites list holds
     * videoId, and prepares playback state: playWhenReady starts true and the data source factory
     * uses the shared DefaultBandwidthMeter as its transfer listener.
     */
    private void findViews() {
        coinProgressBar = rootView.findViewById(R.id.mPointProgreesbar);
        coinIcon = rootView.findViewById(R.id.mFloatingActionButtonCoin);
        thumbnailView = this.rootView.findViewById(R.id.image_view_video_fragement_video);
        thumbnailLayout = this.rootView.findViewById(R.id.relative_layout_fragement_video_thum);
        likeCountView = this.rootView.findViewById(R.id.text_view_reaction_count);
        downloadCountView = this.rootView.findViewById(R.id.tv_download_count);
        shareCountView = this.rootView.findViewById(R.id.tv_share_count);
        viewCountView = this.rootView.findViewById(R.id.tv_view_count_video);
        shareDownloadLayout = this.rootView.findViewById(R.id.mRelShareDownload);
        optionsLayout = this.rootView.findViewById(R.id.mRelAllOption);
        downloadLayout = rootView.findViewById(R.id.rel_download);
        downloadButton = this.rootView.findViewById(R.id.btn_download_video);
        viewButton = this.rootView.findViewById(R.id.mIvView);
        downloadProgress = this.rootView.findViewById(R.id.mProgress);
        progressTextView = this.rootView.findViewById(R.id.tv_progress_video);
        progressLayout = this.rootView.findViewById(R.id.relative_layout_progress_fragement_video);
        whatsappShareView = this.rootView.findViewById(R.id.iv_share_whatsapp);
        messengerShareView = this.rootView.findViewById(R.id.iv_share_messenger);
        messengerShareView = this.rootView.findViewById(R.id.iv_share_messenger);
        facebookShareView = this.rootView.findViewById(R.id.iv_share_facebook);
        instagramShareView = this.rootView.findViewById(R.id.iv_share_instagram);
        twitterShareView = this.rootView.findViewById(R.id.iv_share_twitter);
        snapchatShareView = this.rootView.findViewById(R.id.iv_share_snapshat);
        shareAppButton = this.rootView.findViewById(R.id.btn_share_video);
        likeButton = this.rootView.findViewById(R.id.btn_fav_video);
        shareButton = this.rootView.findViewById(R.id.share_video);
        titleView = this.rootView.findViewById(R.id.text_view_fragement_video_title);
        // The like state is read from the same favorites store that toggleFavorite writes, so the
        // button and the stored list agree when the page opens.
        Boolean isFavorite = false;
        FavoritesStore favoritesStore = new FavoritesStore(activity);
        ArrayList<Video> favoritesArray = favoritesStore.getFavorites();
        if (favoritesArray == null) {
            favoritesArray = new ArrayList<Video>();
        }
        for (int i = 0; i < favoritesArray.size(); i++) {
            if (favoritesArray.get(i).getId() == videoId) {
                isFavorite = true;
            }
        }
        if (!isFavorite) {
            likeButton.setLiked(false);
        } else {
            likeButton.setLiked(true);
        }
        playWhenReady = true;
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(activity);
        // Util.getUserAgent forms the user-agent string from the app name and the given label.
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
    }

    /**
     * Called from onProgressUpdate on the main thread; the text is the localized "downloading"
     * string, a space, the number and " %".
     */
    public void showDownloadProgress(int progress) {
        downloadProgress.setProgress(progress);
        progressTextView.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * Shows or hides the progress overlay and sets downloading to match; DownloadShareTask passes
     * true in onPreExecute and on each new percentage, and false in onPostExecute.
     */
    public void setLoading(Boolean loading) {
        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        downloading = loading;
    }

    /**
     * Downloads the video to storageDir on a background thread unless the file already exists,
     * asks the media scanner to index it, and on the main thread records it and hands it to the
     * target named by the fifth argument. Each click creates a new instance, since an AsyncTask
     * runs only once.
     */
    class DownloadShareTask extends AsyncTask<Object, String, String> {
        private boolean running = true;
        /**
         * Starts at "-100", which differs from the first percentage of a download with a known
         * length, so that update is shown.
         */
        private String lastProgress = "-100";
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes fields written in the
         * background visible to its main-thread callbacks.
         */
        private String targetPackage;

        /**
         * False when the path is missing or names a regular file.
         */
        public boolean directoryExists(String path) {
            File fileOrDirectory = new File(path);
            return fileOrDirectory.exists() && fileOrDirectory.isDirectory();
        }


        @Override
        public void onCancelled() {
            super.onCancelled();
            running = false;
        }

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the main thread before any later click is handled, so
            // downloading is already true when the next click checks it.
            super.onPreExecute();
            setLoading(true);
            Log.v("prepost", "ok");
        }

        @Override
        public String doInBackground(Object... params) {
            try {
                // The argument order is fixed by every caller: URL, title, extension, an Integer,
                // target package. A different order or type fails the casts, and the catch below
                // swallows that failure.
                // The target is kept first, so onPostExecute knows it even when the URL below
                // does not parse.
                targetPackage = (String) params[4];
                URL url = new URL((String) params[0]);
                String videoTitle = (String) params[1];
                String extension = (String) params[2];
                int countDown = (Integer) params[3];
                Log.v("v", (String) params[0]);
                URLConnection connection = url.openConnection();
                // Asking for an unencoded body makes the content length match the bytes read,
                // which the percentage below divides by.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int lengthOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", "" + lengthOfFile);
                // The bytes are read through the same connection, so closing the input closes it.
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                // storageDir is set by ensureStorageDir in onCreateView; mkdirs creates missing
                // parents, and both results are only logged, so a directory that could not be made
                // shows up as an exception from FileOutputStream below.
                if (directoryExists(storageDir)) {
                    Log.v("dir", "is exist");
                } else {
                    File f = new File(storageDir);
                    if (f.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    if (f.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }

                }
                // Same name rule as setupPlayer, so a file saved here is played from disk the next
                // time the page is built.
                File file = new File(storageDir
                        + videoTitle.replace("/", "_") + "_" + videoId + "." + extension);
                boolean exists = file.exists();
                if (!exists) {
                    Log.v("dir", "file is exist");
                    OutputStream output = new FileOutputStream(storageDir
                            + videoTitle.replace("/", "_") + "_" + videoId + "." + extension);
                    // Each 1024-byte chunk publishes a percentage; for a 10,240,000-byte file,
                    // total reaches 102,400 before 1 is published, so most chunks repeat the last
                    // value, which onProgressUpdate skips.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    try {
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // total is a long, so total * 100 does not overflow for files above
                            // about 21 MB, where an int product would.
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            output.write(data, 0, count);
                            if (!running) {
                                Log.v("v", "not rurning");
                            }
                        }
                    } catch (Exception e) {
                        // A download cut short leaves no file, since an existing file counts as
                        // downloaded.
                        output.close();
                        file.delete();
                        throw e;
                    }
                    // flush and close run only on success; the catch above closes the output
                    // itself and rethrows to the outer catch.
                    output.flush();
                    output.close();
                    input.close();
                } else {
                    input.close();
                }

                // The scanner call and the broadcast below both ask for the file to be indexed so
                // gallery apps can list it; the completion callback does nothing.
                MediaScannerConnection.scanFile(activity, new String[]{
                        storageDir + videoTitle.replace("/", "_") + "_" + videoId + "." + extension
                }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                // On KITKAT and later one file is scanned by broadcast; below that, the whole
                // external storage is announced as mounted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(storageDir
                            + videoTitle.replace("/", "_") + "_" + videoId + "." + extension);
                    Uri contentUri = Uri.fromFile(f);
                    activity.sendBroadcast(mediaScanIntent.setData(contentUri));
                } else {
                    String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + storageRoot)));
                }
                // Assigned last, so this run sets it only after every step above succeeded.
                downloadedFilePath = storageDir
                        + videoTitle.replace("/", "_") + "_" + videoId + "." + extension;


            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the main thread; a repeated percentage is skipped, and a value
            // Integer.parseInt rejects is swallowed by the catch.
            try {
                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];
                    Log.v("download", progress[0] + "%");
                    setLoading(true);
                    showDownloadProgress(Integer.parseInt(progress[0]));
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onPostExecute(String unused) {

            // Hides the overlay and clears downloading before dispatching, so the next click can
            // start a task.
            setLoading(false);

            // A null path means this run did not finish; the known localPath is shared instead
            // when there is one, and otherwise a failure toast shows.
            if (downloadedFilePath == null) {
                reportDownload(videoId, 1, "downloads");
                if (localPath != null) {
                    // Same dispatch as the branch below, applied to the previously known file.
                    switch (targetPackage) {
                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;
                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;
                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;
                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;
                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;
                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;
                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;
                        case "com.android.download":
                            showVideoDownloaded();
                            break;
                        case "com.android.all":
                            shareWithChooser(localPath);
                            break;
                    }
                } else {
                    try {
                        // The toast uses the application instance from AppController, and any
                        // exception while showing it is ignored.
                        Toasty.error(AppController.getInstance(), activity.getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                    } catch (Exception ex) {
                    }
                }
            } else {
                reportDownload(videoId, 1, "downloads");
                // The file is recorded in the download list before sharing, so a new fragment for
                // this id treats it as downloaded.
                saveDownloadedVideo(downloadedFilePath);
                // Targets are matched by exact string; an unmatched value does nothing further
                // once the download is recorded.
                switch (targetPackage) {
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedFilePath);
                        break;
                    case "com.facebook.orca":
                        shareToMessenger(downloadedFilePath);
                        break;
                    case "com.facebook.katana":
                        shareToFacebook(downloadedFilePath);
                        break;
                    case "com.twitter.android":
                        shareToTwitter(downloadedFilePath);
                        break;
                    case "com.snapchat.android":
                        shareToSnapchat(downloadedFilePath);
                        break;
                    case "com.bsb.hike":
                        shareToHike(downloadedFilePath);
                        break;
                    case "com.instagram.android":
                        shareToInstagram(downloadedFilePath);
                        break;
                    case "com.android.download":
                        showVideoDownloaded();
                        break;
                    case "com.android.all":
                        shareWithChooser(downloadedFilePath);
                        break;
                }
            }
        }
        /**
         * Checks the download button and sets downloaded, so later taps on it and on the download
         * layout start no task.
         */
        private void showVideoDownloaded() {
            downloadButton.setChecked(true);
            downloaded = true;
            Toasty.success(activity, activity.getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true).show();
        }
        /**
         * Sends the file through the system chooser with the promotion text. reportShare runs
         * before the intent, so the share is counted even when no app takes it. The MIME type is
         * videoType from the arguments, and the read-URI flag lets the receiving app open the
         * content URI.
         */
        public void shareWithChooser(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType(videoType);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The chooser title joins the "share via" string and the app name with a space.
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via) + " " + activity.getString(R.string.app_name)));
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity, activity.getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }
        /**
         * Same intent as shareWithChooser, but setPackage binds it to one app; when that app is
         * not installed, startActivity throws ActivityNotFoundException and the matching
         * not-installed toast shows.
         */
        public void shareToWhatsapp(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            whatsappIntent.setType(videoType);
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity,
                        activity.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }
        /**
         * Same pattern as shareToWhatsapp, with its own package and not-installed message.
         */
        public void shareToFacebook(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent fbIntent = new Intent();
            fbIntent.setAction(Intent.ACTION_SEND);
            fbIntent.setPackage("com.facebook.katana");
            fbIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            fbIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            fbIntent.setType(videoType);
            fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(fbIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity,
                        activity.getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }
        /**
         * Same pattern again; the share is reported before the app is known to be present.
         */
        public void shareToMessenger(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() +".provider", new File(path));
            Intent messengerIntent = new Intent();
            messengerIntent.setAction(Intent.ACTION_SEND);
            messengerIntent.setPackage("com.facebook.orca");
            messengerIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            messengerIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            messengerIntent.setType(videoType);
            messengerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(messengerIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity, activity.getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same pattern, bound to its own package.
         */
        public void shareToTwitter(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent twitterIntent = new Intent();
            twitterIntent.setAction(Intent.ACTION_SEND);
            twitterIntent.setPackage("com.twitter.android");
            twitterIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            twitterIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            twitterIntent.setType(videoType);
            twitterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(twitterIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity,
                        activity.getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same pattern, bound to its own package.
         */
        public void shareToSnapchat(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent snapchatIntent = new Intent();
            snapchatIntent.setAction(Intent.ACTION_SEND);
            snapchatIntent.setPackage("com.snapchat.android");
            snapchatIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            snapchatIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            snapchatIntent.setType(videoType);
            snapchatIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(snapchatIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity,
                        activity.getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }
        /**
         * Same pattern; it is reached only when targetPackage equals this package string.
         */
        public void shareToHike(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent hikeIntent = new Intent();
            hikeIntent.setAction(Intent.ACTION_SEND);
            hikeIntent.setPackage("com.bsb.hike");
            hikeIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            hikeIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            hikeIntent.setType(videoType);
            hikeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(hikeIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity, activity.getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }
        /**
         * Same pattern, the last of the package-bound targets in the switch.
         */
        public void shareToInstagram(String path) {
            reportShare(videoId, 1, "share");
            Uri videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            Intent instagramIntent = new Intent();
            instagramIntent.setAction(Intent.ACTION_SEND);
            instagramIntent.setPackage("com.instagram.android");
            instagramIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            instagramIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            instagramIntent.setType(videoType);
            instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(instagramIntent);
            } catch (ActivityNotFoundException ex) {
                Toasty.error(activity,
                        activity.getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

    }


}
