package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;

import java.io.File;

public class VideoActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Closes the notification shade so the player that opens next is not hidden behind it.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // If the extra is missing this is null, and it is passed to getFile as is.
        ModelVideo modelVideo = (ModelVideo) intent.getSerializableExtra("model_video");
        // A missing id falls back to 0, so notification 0 would be the one cancelled.
        int id = intent.getIntExtra("id", 0);
        int action = intent.getIntExtra("action", 0);
        File videoFile = NetworkUtils.getFile(modelVideo);
        if (videoFile != null) {
            // A file:// URI may not leave the app on Android 7 and later; the app's provider
            // hands the player a content:// one, which the read grant below opens.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", videoFile);
            // action 6 opens the file as audio, anything else as video
            if (action == 6) {
                Intent audioIntent = new Intent("android.intent.action.VIEW", uri);
                audioIntent.setDataAndType(uri, "audio/*");
                audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A receiver's context needs FLAG_ACTIVITY_NEW_TASK to start an activity; it is
                // added to the read grant, not put in its place.
                audioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without a matching player the failure is only logged and the notification is
                // still cancelled.
                try {
                    context.startActivity(audioIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Intent videoIntent = new Intent("android.intent.action.VIEW", uri);
                videoIntent.setDataAndType(uri, "video/mp4");
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(videoIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            ((NotificationManager) context.getSystemService("notification")).cancel(id);
        }
    }
}
