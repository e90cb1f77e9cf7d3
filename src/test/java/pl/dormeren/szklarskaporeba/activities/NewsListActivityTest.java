/*
 * Exercises the news list against a local server process, an offline network, a proxy port with no
 * listener, and a server that answers only after the screen is gone. Loading finishes off the main
 * thread, so every test polls with waitFor, which keeps draining the main looper until its
 * condition holds. Traffic is steered with the JVM-wide http.proxyHost and http.proxyPort
 * properties. These are process-wide and are never cleared here, so a test that sets them affects
 * whatever runs later in the same JVM.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    /**
     * The condition is checked before each round, and each round idles the main looper then sleeps
     * 50 ms, so callbacks posted from background threads get run. On the 20 s timeout it returns
     * quietly, so callers assert the outcome themselves afterwards.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsTheServersNewsAndOneOpensItsPage() throws Exception {
        TestSupport.startApp();
        // The server is a separate process, destroyed in finally so that a failed assertion does
        // not leave it running.
        Process server = TestSupport.startServer();
        try {
            NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            final ListView list = (ListView) activity.findViewById(android.R.id.list);
            // Waits until the adapter is attached and the list is visible, meaning the download
            // finished and the screen switched to the list.
            waitFor(() -> list.getAdapter() != null && list.isShown());
            assertTrue(list.isShown());
            // populateItems lays the rows out as real children, so getChildCount and getChildAt
            // work; the server's data yields three rows.
            shadowOf(list).populateItems();
            assertEquals(3, list.getChildCount());
            assertEquals("Nowy sezon na Szrenicy", ((TextView) list.getChildAt(0).findViewById(R.id.list_row_first_line)).getText().toString());
            assertEquals("2026-12-12", ((TextView) list.getChildAt(0).findViewById(R.id.list_row_second_line)).getText().toString());
            // Clicking position 1, the second row, gives the detail intent for news id 2, as the
            // URL below shows.
            shadowOf(list).performItemClick(1);
            Intent detail = shadowOf(activity).getNextStartedActivity();

            NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
            // The shadow WebView only records the URL it was asked to load; nothing is fetched
            // here.
            assertEquals("http://server.example/api/news/2",
                    shadowOf((WebView) news.findViewById(R.id.event_description)).getLastLoadedUrl());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void offlineItSaysSoAndCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported available but in the DISCONNECTED state, so this case turns on
        // the connection state rather than availability.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Sends the app's HTTP to the given loopback port, as TestSupport.startServer does. */
    private static void proxy(int port) {
        // These properties are read by the platform's default HTTP stack for every plain HTTP
        // connection in the JVM, not only the app's.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Test
    public void serverOutOfReachItSaysSoAndCloses() throws Exception {
        // Binding to port 0 gets a free port. Closing the socket straight away leaves nothing
        // listening there, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
        final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftBeforeThe404ArrivesNothingCrashes() throws Exception {
        // A copy-on-write list because the handler adds from background threads while the test
        // thread reads.
        final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide handler so that an exception on a background thread is
        // recorded instead of lost. The previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try (ServerSocket server = new ServerSocket(0)) {
            proxy(server.getLocalPort());
            // accept gives up after 20 s instead of hanging if the app never connects.
            server.setSoTimeout(20000);
            ActivityController<NewsListActivity> screen = Robolectric.buildActivity(NewsListActivity.class).setup();
            // Idling lets the screen's start-up work run, so the request reaches the socket before
            // accept.
            ShadowLooper.idleMainLooper();
            try (Socket request = server.accept()) {
                // The screen is taken through pause, stop and destroy before any reply is written,
                // so the 404 reaches an activity that no longer exists.
                screen.pause().stop().destroy();
                request.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                // The 2 s limit is shorter than waitFor's own 20 s, so it is the one that applies
                // when nothing crashes.
                long end = System.currentTimeMillis() + 2000;
                waitFor(() -> !crashes.isEmpty() || System.currentTimeMillis() > end);
            }
            // Comparing the printed list makes a failure show the recorded exceptions.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
