/*
 * Starts CG_PlayVideo with an id and a title, then checks the toolbar title, the loaded embed URL,
 * that JavaScript is on, and that up finishes the activity.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import androidx.appcompat.widget.Toolbar;
import com.garberex.chhattisgarhi.videosongs.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CG_PlayVideoTest {

    @Test
    public void playsTheTappedVideo() {
        // The extras use the same keys that CG_PlayVideo reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CG_PlayVideo.class)
                .putExtra("video_id", "abc123").putExtra("video_title", "A Song");
        CG_PlayVideo a = Robolectric.buildActivity(CG_PlayVideo.class, intent).setup().get();
        assertEquals("A Song", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        WebView webView = a.findViewById(R.id.webView);
        // shadowOf records the last URL handed to loadUrl, here video_url formatted with abc123.
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // android.R.id.home is the up arrow; onOptionsItemSelected finishes the activity on it.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
