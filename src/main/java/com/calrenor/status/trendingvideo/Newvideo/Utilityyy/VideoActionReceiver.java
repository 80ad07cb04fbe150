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
        File videoPath = NetworkUtils.getFile(modelVideo);
        if (videoPath != null) {
            // A file:// URI may not leave the app on Android 7 and later; the app's provider
            // hands the player a content:// one, which the read grant below opens.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", videoPath);
            // action 6 opens the file as audio, anything else as video
            if (action == 6) {
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                intent2.setDataAndType(uri, "audio/*");
                intent2.addFlags(1);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a receiver's context needs to start
                // an activity; it is added to the read grant (1), not put in its place.
                intent2.addFlags(268435456);
                // Without a matching player the failure is only logged and the notification is
                // still cancelled.
                try {
                    context.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent3 = new Intent("android.intent.action.VIEW", uri);
                intent3.setDataAndType(uri, "video/mp4");
                intent3.addFlags(1);
                intent3.addFlags(268435456);
                try {
                    context.startActivity(intent3);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
            ((NotificationManager) context.getSystemService("notification")).cancel(id);
        }
    }
}
