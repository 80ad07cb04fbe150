/*
 * Listens, while the activity is resumed, for three completion broadcasts (video, display picture
 * and joke) and passes each item and its action code to NetworkUtils.openFile. It also offers
 * shared helpers for toasts, the soft keyboard, connectivity checks and a no-internet dialog.
 * Receivers are registered in onResume and unregistered in onPause, so each registration is
 * matched by exactly one unregistration. onCreate sets up the shared static VersionPrefs once per
 * process and saves a first-launch date when none is stored yet.
 */
package app.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.NetworkUtils;
import com.calrenor.status.trendingvideo.Newvideo.Utilityyy.VersionPrefs;
import com.calrenor.status.trendingvideo.Newvideo.model.JokesListModel.JokesItem;
import com.calrenor.status.trendingvideo.Newvideo.model.dp_list.DpItem;
import com.calrenor.status.trendingvideo.Newvideo.model.video_list.ModelVideo;
import com.calrenor.status.trendingvideo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so one VersionPrefs is shared by every instance of every subclass; it exists once
     * the first super.onCreate has run.
     */
    protected static VersionPrefs prefs;

    /**
     * Reads the serialized DpItem under model_dp and the action code, which defaults to 0 when
     * that extra is absent. A missing model extra arrives here as null and is passed on as is.
     */
    private BroadcastReceiver dpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("myReceiver","myreceivercalled");
            DpItem dpModel = (DpItem) intent.getSerializableExtra("model_dp");
            NetworkUtils.openFile(
                    BaseActivity.this,
                    intent.getIntExtra("action", 0),dpModel);
        }
    };
    /**
     * Same flow as dpReceiver, for a JokesItem carried under model_jokes.
     */
    private BroadcastReceiver jokesReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("myReceiver","myreceivercalled");
            JokesItem jokesItem = (JokesItem) intent.getSerializableExtra("model_jokes");
            NetworkUtils.openFile(
                    BaseActivity.this,
                    intent.getIntExtra("action", 0),jokesItem);
        }
    };
    /**
     * Same flow again, for a ModelVideo under model_video.
     */
    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("myReceiver","myreceivercalled");
            ModelVideo video = (ModelVideo) intent.getSerializableExtra("model_video");
            NetworkUtils.openFile(
                    BaseActivity.this,
                    intent.getIntExtra("action", 0),video);
        }
    };

    /**
     * Formats today in the default time zone as two-digit day, two-digit month and four-digit year
     * joined by hyphens; onCreate stores this form as the first-launch date.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    public void showToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // A null view falls back to the window's currently focused view to get the token.
        if (view == null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getCurrentFocus().getWindowToken(),
                    0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkAvailable() {
        boolean connected;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Having no active network, or one that is not connected, counts as offline.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                connected = false;
            } else {
                connected = true;
            }
        } catch (Exception e) {
            // Any exception from the lookup is reported as offline instead of being thrown to the
            // caller.
            connected = false;
        }
        return connected;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the first activity created in the process builds the prefs; later ones reuse it.
        if (prefs == null) {
            prefs = new VersionPrefs(getApplicationContext());
        }
        // Remember the date of the first launch
        if (prefs.loadVersionDate().equals("")) {
            prefs.saveVersionDate(getCurrentDate());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // These three calls must mirror the registrations in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(videoReceiver);
        unregisterReceiver(dpReceiver);
        unregisterReceiver(jokesReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAppReceiver(videoReceiver, "com.hk.allstatus2018.video.complete");
        registerAppReceiver(dpReceiver, "com.hk.allstatus2018.dp.complete");
        registerAppReceiver(jokesReceiver, "com.hk.allstatus2018.jokes.complete");
    }

    private void registerAppReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // On API 33 and above the receivers are registered as not exported, so other apps cannot
        // deliver these actions to them; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void showNoInternetDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.check_internet)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // OK closes the whole activity, not only the dialog.
                            finish();
                            dialogInterface.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            // Showing a dialog for an activity whose window is already gone can throw; such
            // failures are only logged.
            Log.d("BadTokenException:::", e.getMessage() + "");
        }
    }
}
