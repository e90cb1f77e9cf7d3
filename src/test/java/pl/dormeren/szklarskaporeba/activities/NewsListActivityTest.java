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

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsTheServersNewsAndOneOpensItsPage() throws Exception {
        TestSupport.startApp();
        Process server = TestSupport.startServer();
        try {
            NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            final ListView list = (ListView) activity.findViewById(android.R.id.list);
            waitFor(() -> list.getAdapter() != null && list.isShown());
            assertTrue(list.isShown());
            shadowOf(list).populateItems();
            assertEquals(3, list.getChildCount());
            assertEquals("Nowy sezon na Szrenicy", ((TextView) list.getChildAt(0).findViewById(R.id.list_row_first_line)).getText().toString());
            assertEquals("2026-12-12", ((TextView) list.getChildAt(0).findViewById(R.id.list_row_second_line)).getText().toString());
            shadowOf(list).performItemClick(1);
            Intent detail = shadowOf(activity).getNextStartedActivity();

            NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
            assertEquals("http://server.example/api/news/2",
                    shadowOf((WebView) news.findViewById(R.id.event_description)).getLastLoadedUrl());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void offlineItSaysSoAndCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
