/*
 * Activity whose only work on creation is building an ActivityBinder from itself and keeping it in
 * a field; it sets no layout.
 */
package com.calrenor.status.trendingvideo.All_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.status.trendingvideo.Model_cls.ActivityBinder;

public class ModelHostActivity extends AppCompatActivity {




    ActivityBinder binder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binder = new ActivityBinder(this);
    }
}
