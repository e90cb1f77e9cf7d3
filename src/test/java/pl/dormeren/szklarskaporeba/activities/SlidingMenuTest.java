/*
 * Checks the sliding menu that the app's screens share, and the action bar search box, by clicking
 * views and reading the intents each click starts. opened and checkMenu walk every menu entry in
 * turn, closing the menu between entries. They then check the scanner and language dialogs and the
 * two ways of leaving: the back key and the back button. listWith polls the main looper until a
 * list reaches an exact row count. It is package-visible, so other tests can wait on lists the
 * same way, and the search test here reads rows through PlacesTest.rows.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    /** Runs the main looper until the list shows the given number of rows. */
    static ListView listWith(Activity activity, int rows) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Polls for up to ten seconds, idling the main looper and sleeping 50 ms between checks,
        // which is roughly 200 rounds at most. The sleep sits in the update clause, so the first
        // check runs without waiting.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // An exact count is required, so a list with more rows than expected keeps polling;
            // this lets callers wait for a filter to shrink a list.
            if (list.getAdapter() != null && list.getAdapter().getCount() == rows) {
                return list;
            }
        }
        throw new AssertionError("the list never showed " + rows + " rows");
    }

    /**
     * Opens the menu with the settings button, clicks one entry and returns the class name of the
     * screen it started. The visibility check proves the press really opened the menu, and the
     * final settings press is there so the next call's press opens it again.
     */
    private static String opened(Activity activity, int entry) {
        activity.findViewById(R.id.action_bar_settings).performClick();
        assertTrue(activity.findViewById(entry).isShown());
        activity.findViewById(entry).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.action_bar_settings).performClick();
        return intent.getComponent().getClassName();
    }

    private static void checkMenu(Activity activity) {
        assertEquals(EventListActivity.class.getName(), opened(activity, R.id.sliding_menu_events));
        assertEquals(FiltersActivity.class.getName(), opened(activity, R.id.sliding_menu_places));
        assertEquals(TripListActivity.class.getName(), opened(activity, R.id.sliding_menu_trips));
        assertEquals(PlannerActivity.class.getName(), opened(activity, R.id.sliding_menu_planner));
        assertEquals(WeatherActivity.class.getName(), opened(activity, R.id.sliding_menu_weather));
        assertEquals(UpdateActivity.class.getName(), opened(activity, R.id.sliding_menu_update));
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.sliding_menu_about));
        // Without a scanner app the QR entry offers to install one; the language entry asks for a language.
        activity.findViewById(R.id.action_bar_settings).performClick();
        activity.findViewById(R.id.sliding_menu_qrcodes).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.sliding_menu_language).performClick();
        // The language dialog is read through the latest dialog, which must show the R.id.de
        // option.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.de).isShown());

        // Back closes the open menu and keeps the screen; the back button finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.findViewById(R.id.sliding_menu_events).isShown());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.action_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensEachScreenOnPlainAndFragmentScreens() throws Exception {
        // startApp runs first so the bundled data the screens read is imported before either
        // screen is built.
        TestSupport.startApp();
        // The same checks run on two activities, each built with the extra it reads: a category
        // type for the filters screen and a filter id for the list.
        checkMenu(Robolectric.buildActivity(FiltersActivity.class,
                new Intent().putExtra("category_type", "object")).setup().get());
        checkMenu(Robolectric.buildActivity(ObjectListActivity.class,
                new Intent().putExtra("filter_object_id", 3L)).setup().get());
    }

    @Test
    public void searchBoxFiltersTheListAndSaysWhenNothingMatches() throws Exception {
        TestSupport.startApp();
        ObjectListActivity activity = Robolectric.buildActivity(ObjectListActivity.class,
                new Intent().putExtra("filter_object_id", 3L)).setup().get();
        // Waits for the unfiltered seven rows before searching, so the later counts come from the
        // filter and not from a late first load.
        listWith(activity, 7);
        EditText search = (EditText) activity.findViewById(R.id.action_bar_edit_text);
        // The search box stays hidden until the search button is pressed, and pressing it hides
        // the title in its place.
        assertFalse(search.isShown());

        activity.findViewById(R.id.action_bar_search).performClick();
        assertTrue(search.isShown());
        assertFalse(activity.findViewById(R.id.action_bar_title).isShown());
        // Upper-case input still matches both waterfall names, so the filter ignores case.
        search.setText("WATERFALL");
        ListView list = listWith(activity, 2);
        assertEquals("[Szklarka Waterfall, Kamieńczyk Waterfall]", PlacesTest.rows(list, R.id.list_row_first_line).toString());

        search.setText("zzz");
        // A query that matches nothing leaves zero rows and shows the list's empty view with the
        // no-results text.
        list = listWith(activity, 0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(activity.getString(R.string.no_results), ((TextView) list.getEmptyView()).getText().toString());
    }
}
