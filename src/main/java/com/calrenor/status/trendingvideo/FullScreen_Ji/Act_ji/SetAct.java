/*
 * Two tappable rows: one opens the language picker, and the other empties both watch-history
 * entries in preferences and confirms with a toast.
 */
package com.calrenor.status.trendingvideo.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrenor.status.trendingvideo.FullScreen_Ji.helper.PrefsHelper;
import com.calrenor.status.trendingvideo.R;

/**
 * The video section's settings: the content language, and clearing the watch history.
 */
public class SetAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.txt_settings));

        findViewById(R.id.mRelLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker saves the choice itself, so nothing is read back here.
                startActivity(new Intent(SetAct.this, LangSelectAct.class));
            }
        });
        findViewById(R.id.mRelClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper prefs = new PrefsHelper(getApplicationContext());
                // History is cleared by writing an empty string, which PrefsHelper also returns
                // for a key that was never written, so readers see a cleared history and an unused
                // one the same way. Landscape and portrait histories are kept under separate keys,
                // so both must be emptied.
                prefs.setString("LandscapeWatchHistory", "");
                prefs.setString("PortraitWatchHistory", "");
                Toast.makeText(SetAct.this, R.string.txt_history_cleared, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
