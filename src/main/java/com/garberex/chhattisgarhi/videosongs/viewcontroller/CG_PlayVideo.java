/*
 * Sets up the toolbar with an up arrow, then points a WebView at the embed URL built from the
 * intent's id; tapping up closes the activity.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garberex.chhattisgarhi.videosongs.R;

/**
 * Plays the video "video_id" in the YouTube embed page, titled with "video_title".
 */
public class CG_PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_activity_playvideo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("video_title"));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar here is the toolbar and is not null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.video_url, getIntent().getStringExtra("video_id")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
