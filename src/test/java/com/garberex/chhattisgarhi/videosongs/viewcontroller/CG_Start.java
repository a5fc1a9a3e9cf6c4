/*
 * Drives the launcher the way CG_MainActivityTest does, but sets no preference and asserts
 * nothing. The URL is therefore R.string.server_url unless the preferences already hold one, and
 * the result is only printed.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Not a test: starts the app's launcher in Robolectric, its host here, against the server at
 * server_url (README, "Start"), and prints the home screen's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CG_Start {

    @Test
    public void start() {
        PausedExecutorService background = new PausedExecutorService();
        // Holds the download back until runAll, so it runs only once the activity is set up.
        ShadowPausedAsyncTask.overrideExecutor(background);
        CG_MainActivity a = Robolectric.buildActivity(CG_MainActivity.class).setup().get();
        background.runAll();
        // Runs onPostExecute, which sets the adapter only on success.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter home = ((ListView) a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()).getAdapter();
        // A null adapter means the task returned null because a download or the parse failed.
        System.out.println("Home lists " + (home == null ? "nothing: the server could not be read" : home.getCount() + " categories:"));
        for (int i = 0; home != null && i < home.getCount(); i++) {
            System.out.println("  " + home.getItem(i));
        }
    }
}
