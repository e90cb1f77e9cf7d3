package pl.dormeren.szklarskaporeba.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Trip;

/**
 * One list of items, then trips, then events (an AllInOneListViewAdapter set by whoever shows
 * it). A click reports the position in that concatenated list, the clicked entry's type and
 * whether the list shows the recommended entries (argument ARG_INSIDE_PLANNER).
 * <p>
 * Activities containing this fragment MUST implement the {@link Callback}
 * interface.
 */
public class AllInOneListFragment extends SherlockListFragment {

    public static final String ARG_INSIDE_PLANNER = "inside_planner";

    public interface Callback {
        /**
         * @param type "object", "trip", "event" or "show": the item type of the clicked entry
         */
        void onItemSelected(int position, String type, boolean insidePlanner);
    }

    private Callback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callback = (Callback) activity;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        Object entry = getListAdapter().getItem(position);
        Item item = entry instanceof Trip ? ((Trip) entry).getItem() : entry instanceof Event ? ((Event) entry).getItem() : (Item) entry;
        callback.onItemSelected(position, item.getType(), getArguments() != null && getArguments().getBoolean(ARG_INSIDE_PLANNER));
    }
}
