/*
 * Runs CG_MainActivity against a local HTTP server whose files each test chooses. The AsyncTask is
 * held back on a paused executor, so each test runs its background and main-thread halves in a
 * known order. The tests check that a good download fills the list, the shared statics and the row
 * tap, and that a failed download leaves everything empty.
 */
package com.garberex.chhattisgarhi.videosongs.viewcontroller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.garberex.chhattisgarhi.videosongs.fragment.CG_Home;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CG_MainActivityTest {

    /**
     * Two categories, and only the second has a subcategory, so index 1 checks both order and
     * nesting.
     */
    static final String CATEGORIES = "[{\"category_name\":\"Songs\",\"sub_categories\":[]},"
            + "{\"category_name\":\"Dance\",\"sub_categories\":[{\"category_name\":\"Sua\",\"unique_id\":\"u1\",\"timestamp\":\"1\"}]}]";

    private final PausedExecutorService background = new PausedExecutorService();
    private final Map<String, String> files = new HashMap<>();
    private HttpServer server;

    /** The app's server: a local HTTP server that serves the files put in the map, 404 for the rest. */
    @Before
    public void startServer() throws Exception {
        // AsyncTasks queue here and run only on runAll, not when execute is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The statics outlive a test, so they are reset to stop one test's data from satisfying
        // another's asserts.
        CG_Home.categorieList = new ArrayList<>();
        CG_Home.videoResponse = null;
        // Port 0 lets the system pick a free port, which is read back below to build server_url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // commit writes at once, so CG_Home sees this URL when setup creates it. The trailing
        // slash is needed because file names are appended directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysession", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private CG_MainActivity start() {
        CG_MainActivity a = Robolectric.buildActivity(CG_MainActivity.class).setup().get();
        // setup has already queued the download; runAll runs doInBackground, and the idle then
        // delivers onPostExecute on the main looper.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ListView categories(CG_MainActivity a) {
        return (ListView) a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void homeListsTheServersCategoriesAndOpensOne() {
        files.put("/categories.json", CATEGORIES);
        files.put("/videos.json", CG_VideoListTest.VIDEOS);
        CG_MainActivity a = start();
        ListView list = categories(a);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dance", list.getAdapter().getItem(1));
        assertEquals("Sua", CG_Home.categorieList.get(1).getSub_categories().get(0).getCategory_name());
        assertEquals(CG_VideoListTest.VIDEOS, CG_Home.videoResponse);

        // Row 1 is Dance, and its position goes into the intent unchanged.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CG_SubCategory.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void failedDownloadLeavesTheListEmpty() {
        // No files are put, so both requests get 404, the task returns null, and nothing is
        // published.
        CG_MainActivity a = start();
        assertNull(categories(a).getAdapter());
        assertTrue(CG_Home.categorieList.isEmpty());
        assertNull(CG_Home.videoResponse);
    }
}
