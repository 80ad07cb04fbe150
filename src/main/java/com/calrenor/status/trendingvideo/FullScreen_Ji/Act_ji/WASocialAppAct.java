/*
 * Scans one folder on shared storage, once, when the screen is created. It keeps the files whose
 * extension marks a picture or a video and shows each as a text row naming its type and file name.
 * Nothing is refreshed while the screen stays open, and when nothing is found the no-status view
 * is shown instead of the list.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrenor.status.trendingvideo.Newvideo.model.status_whatsapp.StatusWhatsapp;
import com.calrenor.status.trendingvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the WhatsApp statuses the phone holds (WhatsApp keeps the ones it has shown in its
 * ".Statuses" folder), each as a picture or a video.
 */
public class WASocialAppAct extends AppCompatActivity {

    /**
     * These are the view types stored on each StatusWhatsapp. When rows are built, TYPE_VIDEO
     * reads as video and every other value reads as image.
     */
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_social_app);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.txt_wa_status));

        List<String> rows = new ArrayList<>();
        for (StatusWhatsapp status : loadStatuses()) {
            String type = getString(status.getViewType() == TYPE_VIDEO ? R.string.txt_video : R.string.txt_image);
            rows.add(type + ": " + status.getFile().getName());
        }
        ListView list = findViewById(R.id.lvStatuses);
        list.setEmptyView(findViewById(R.id.tvNoStatus));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private List<StatusWhatsapp> loadStatuses() {
        List<StatusWhatsapp> statuses = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be listed, and the next
        // check turns that into an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files == null) {
            return statuses;
        }
        for (File file : files) {
            // The name is lowercased so extensions match in any case; for example, CLIP.MP4 counts
            // as a video. Files with any other extension are left out.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".mp4")) {
                statuses.add(new StatusWhatsapp().setFile(file).setViewType(TYPE_VIDEO));
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                statuses.add(new StatusWhatsapp().setFile(file).setViewType(TYPE_IMAGE));
            }
        }
        return statuses;
    }
}
