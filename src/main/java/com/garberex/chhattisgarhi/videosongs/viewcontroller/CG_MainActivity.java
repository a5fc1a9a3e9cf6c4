/*
 * Hosts CG_Home directly in the window's content view, with no layout of its own.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;

/**
 * The launcher: shows the home fragment CG_Home.
 */
public class CG_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores CG_Home itself; adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CG_Home()).commit();
        }
    }
}
