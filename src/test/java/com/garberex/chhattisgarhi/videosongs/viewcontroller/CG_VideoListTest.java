/*
 * Feeds CG_Home.videoResponse with a fixed videos.json and opens CG_VideoList for subcategory u1,
 * running its AsyncTask by hand through a paused executor. The tests check the filter by
 * category_id, the sort by timestamp and its rewrite to UTC date strings, and the two-column grid.
 * They also check case-blind title search, the tap to CG_PlayVideo, and the static helpers addChar
 * and Epoch2DateString on worked values.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.garberex.chhattisgarhi.videosongs.R;
import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;
import com.garberex.chhattisgarhi.videosongs.models.CG_Videos;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CG_VideoListTest {

    // 1600000000 s is 2020-09-13 12:26:40 UTC; the close millisecond stamps tell a float parse apart
    static final String VIDEOS = "{'videos':["
            + "{'videoId':'v1','title':'Late Song','category_id':'u1','timestamp':'1600000060000'},"
            + "{'videoId':'v2','title':'early song','category_id':'u1','timestamp':'1600000010000'},"
            + "{'videoId':'v3','title':'Other','category_id':'u2','timestamp':'1600000000000'},"
            + "{'videoId':'v4','title':'Newest','category_id':'u1','timestamp':1600000123456},"
            + "{'videoId':'v5','title':'Oldest','category_id':'u1','timestamp':'2019-01-01 00:00:00'}]}";

    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Pins the default zone to UTC so the expected date strings hold on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The screen reads the cached JSON from here; the empty-grid test sets it to null instead.
        CG_Home.videoResponse = VIDEOS;
    }

    private CG_VideoList open() {
        // Only u1 videos should show: v1, v2, v4 and v5, while v3 belongs to u2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CG_VideoList.class)
                .putExtra("unique_id", "u1").putExtra("title", "Hits");
        CG_VideoList a = Robolectric.buildActivity(CG_VideoList.class, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView grid(CG_VideoList a) {
        return a.findViewById(R.id.rvVideoData);
    }

    private static List<String> titles(List<CG_Videos> videos) {
        List<String> titles = new ArrayList<>();
        for (CG_Videos video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void showsTheSubcategorysVideosOldestFirst() {
        CG_VideoList a = open();
        // The loading dialog is the first one shown, and it must be gone once the result is in.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        assertEquals("Hits", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        // v5's 2019 date sorts first, then the millisecond stamps in order: ...010000, ...060000,
        // ...123456. v4's stamp is a bare JSON number, yet it still reaches the String field.
        assertEquals(Arrays.asList("Oldest", "early song", "Late Song", "Newest"), titles(CG_VideoList.categoryvideos));
        // 1600000010000 ms is 1600000010 s, 10 s past the base time, which gives 12:26:50.
        assertEquals("2020-09-13 12:26:50", CG_VideoList.categoryvideos.get(1).getTimestamp());
        // 1600000123456 ms drops to 1600000123 s, 123 s past 12:26:40, which gives 12:28:43; the
        // 456 ms are lost.
        assertEquals("2020-09-13 12:28:43", CG_VideoList.categoryvideos.get(3).getTimestamp());

        RecyclerView grid = grid(a);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Oldest", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyGridWhenNothingIsCached() {
        CG_Home.videoResponse = null;
        CG_VideoList a = open();
        // With no cached JSON no adapter is ever set, and searching must not create one.
        assertNull(grid(a).getAdapter());
        assertEquals(0, grid(a).getChildCount());
        a.myActionMenuItem.expandActionView();
        a.searchView.setQuery("song", false);
        assertNull(grid(a).getAdapter());
    }

    @Test
    public void searchFiltersByTitleIgnoringCase() {
        CG_VideoList a = open();
        a.myActionMenuItem.expandActionView();
        // Matches Late Song and early song despite the case differences; Oldest and Newest do not
        // contain song.
        a.searchView.setQuery("SONG", false);
        assertEquals(2, grid(a).getAdapter().getItemCount());
        a.searchView.setQuery("", false);
        assertEquals(4, grid(a).getAdapter().getItemCount());
        // Submitting a query collapses the search item.
        a.searchView.setQuery("late", true);
        assertFalse(a.myActionMenuItem.isActionViewExpanded());
    }

    @Test
    public void cardTapOpensThePlayer() {
        CG_VideoList a = open();
        // Child 3 is Newest, video v4, which is last after sorting.
        grid(a).getChildAt(3).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CG_PlayVideo.class.getName(), next.getComponent().getClassName());
        assertEquals("v4", next.getStringExtra("video_id"));
        assertEquals("Newest", next.getStringExtra("video_title"));
    }

    @Test
    public void setupProgressShowsItsDialog() {
        CG_VideoList a = open();
        a.setupProgress();
        assertTrue(a.pDialog.isShowing());
        assertEquals("Downloading Templates", a.pDialog.getTitleText());
    }

    @Test
    public void addCharAndEpoch2DateString() {
        // Inserts the char at index 10, so 1600000000123 becomes 1600000000 + . + 123: seconds
        // with a millisecond fraction.
        assertEquals("1600000000.123", CG_VideoList.addChar("1600000000123", '.', 10));
        // Takes seconds, not milliseconds: 1600000000 gives the base time named in the VIDEOS
        // comment.
        assertEquals("2020-09-13 12:26:40", CG_VideoList.Epoch2DateString(1600000000L, "yyyy-MM-dd HH:mm:ss"));
    }
}
