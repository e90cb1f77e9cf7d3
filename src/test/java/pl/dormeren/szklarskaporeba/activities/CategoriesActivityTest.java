/*
 * Tests the categories screen for each of its four types: object, trip, event and article. The
 * show helper builds the screen for a type and renders every group and child through the list
 * adapter into one string, for example "[Trips [Walking, Cycling]]". The open helper then taps a
 * group and one of its children and returns the intent that was started, so the test can check
 * which list screen opens and with which category id. open depends on the activity and list fields
 * that the latest show call set.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private CategoriesActivity activity;
    private ExpandableListView list;

    /**
     * Also stores the activity and its list in fields, because open uses them to click.
     */
    private String show(String type) {
        activity = Robolectric.buildActivity(CategoriesActivity.class,
                new Intent().putExtra("category_type", type)).setup().get();
        list = (ExpandableListView) activity.findViewById(R.id.categories);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<String>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            List<String> children = new ArrayList<String>();
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                // Each group and child is rendered afresh with no recycled view, and its label is
                // read from the standard text1 view.
                children.add(((TextView) adapter.getChildView(group, child, false, null, list)
                        .findViewById(android.R.id.text1)).getText().toString());
            }
            shown.add(((TextView) adapter.getGroupView(group, false, null, list)
                    .findViewById(android.R.id.text1)).getText() + " " + children);
        }
        return shown.toString();
    }

    /** Taps the group, then its child, and returns the screen that opens. */
    private Intent open(int group, int child) {
        // Clicking a group that is already expanded would collapse it, so the group is tapped only
        // while it is closed.
        if (!list.isGroupExpanded(group)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        }
        // Lets the expansion take effect, so the child's flat position below counts the rows it
        // added.
        ShadowLooper.idleMainLooper();
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Passes the row's own id, which the screen may use to pick the subcategory.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTypeListsItsCategoriesAndASubcategoryOpensItsList() throws Exception {
        // Imports the bundled data so the categories exist in the database.
        TestSupport.startApp();

        assertEquals("[Nature [Waterfalls, Peaks and rocks, Recreation], Culture [Museums]]", show("object"));
        // Group 0, child 2 of the object type is Recreation, and its intent carries category id 4.
        Intent places = open(0, 2);
        assertEquals(ObjectListActivity.class.getName(), places.getComponent().getClassName());
        assertEquals(4L, places.getLongExtra("object_category_id", 0));
        ObjectListActivity placeList = Robolectric.buildActivity(ObjectListActivity.class, places).setup().get();
        // Recreation: the place whose category it is and the one also linked to it.
        assertEquals("[Jakuszyce Glade, Szrenica]", PlacesTest.rows(SlidingMenuTest.listWith(placeList, 2), R.id.list_row_first_line).toString());

        // Trips have a single group; child 1 is Cycling, which opens the trip list with category
        // 9.
        assertEquals("[Trips [Walking, Cycling]]", show("trip"));
        Intent trips = open(0, 1);
        assertEquals(TripListActivity.class.getName(), trips.getComponent().getClassName());
        assertEquals(9L, trips.getLongExtra(TripListActivity.TRIP_CATEGORY_ID_ARG, 0));

        assertEquals("[Events [Sport, Culture]]", show("event"));
        // Group 0, child 0 is Sport, category 11; the article type's Practical below is category
        // 14.
        Intent events = open(0, 0);
        assertEquals(EventListActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(11L, events.getLongExtra(EventListActivity.EVENT_CATEGORY_ID_ARG, 0));

        assertEquals("[Information [Practical]]", show("article"));
        Intent infos = open(0, 0);
        assertEquals(InfoListActivity.class.getName(), infos.getComponent().getClassName());
        assertEquals(14L, infos.getLongExtra(InfoListActivity.INFO_CATEGORY_ID_ARG, 0));
    }
}
