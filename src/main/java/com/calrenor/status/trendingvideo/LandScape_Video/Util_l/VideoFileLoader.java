/*
 * Lists the app's saved video files on external storage as VideoItem entries, away from the main
 * thread. loadVideoFiles starts an AsyncTask. Its doInBackground picks the folder from type and
 * fills a list shared with the task, and onPostExecute hands that list to the callback on the main
 * thread. Any exception is only logged, so the list stays as filled so far, possibly empty, and
 * the callback still runs.
 */
package com.calrenor.status.trendingvideo.LandScape_Video.Util_l;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.calrenor.status.trendingvideo.R;

import app.video.core.feed.data.source.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoFileLoader {

    public interface FileListCallback {
        void onFilesLoaded(ArrayList<VideoItem> videoList);
    }

    public static void loadVideoFiles(int type, Context context, FileListCallback callback) {
        // The list is written only on the background thread and read only in onPostExecute, which
        // runs after doInBackground has returned.
        final ArrayList<VideoItem> videoList = new ArrayList<>();
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    if (context != null) {
                        File dir;
                        // With typeDefault at its initial 0, type 0 reads the top-level folder
                        // named by dir_name, and any other type reads its landscape subfolder.
                        if (type == VideoState.typeDefault) {
                            dir = new File(String.valueOf(Environment.getExternalStorageDirectory())
                                    + "/" + context.getResources().getString(R.string.dir_name) + "/");
                        } else {
                            dir = new File(String.valueOf(Environment.getExternalStorageDirectory())
                                    + "/" + context.getResources().getString(R.string.dir_name) + "/"
                                    +context.getResources() .getString(R.string.landscape));
                        }
                        if (dir.exists()) {
                            File[] allFiles = dir.listFiles();
                            // listFiles gives null when the path cannot be listed as a directory.
                            // That case and an empty folder both give an empty list.
                            if (allFiles != null && allFiles.length > 0) {
                                // Newest files first
                                Arrays.sort(allFiles, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
                                for (int i = 0; i < allFiles.length; i++) {
                                    // Subfolders are skipped. Every plain file becomes an item
                                    // whatever its extension, with its path used as both the video
                                    // and the image source.
                                    if (!allFiles[i].isDirectory()) {
                                        VideoItem item = new VideoItem();
                                        item.setVideo(allFiles[i].getAbsolutePath());
                                        item.setImage(allFiles[i].getAbsolutePath());
                                        item.setViewType(0);
                                        String name = allFiles[i].getName();
                                        // The title is the text after the first "_VIDEO_" with
                                        // every ".mp4" removed. For example, "x_VIDEO_Song.mp4"
                                        // gives "Song" and "clip.mp4" gives "clip".
                                        if (allFiles[i].getName().contains("_VIDEO_")) {
                                            try {
                                                name = allFiles[i].getName().substring(allFiles[i].getName().indexOf("_VIDEO_") + "_VIDEO_".length());
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                        if (name.contains(".mp4")) {
                                            name = name.replace(".mp4", "");
                                        }
                                        item.setTitle(name);
                                        videoList.add(item);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String unused) {
                super.onPostExecute(unused);
                try {
                    // The callback receives the same list object that was filled in the
                    // background.
                    if (callback != null)
                        callback.onFilesLoaded(videoList);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        }.execute("");
    }
}
