/*
 * Lists the host activity's info items and reports taps back to it. onAttach replaces the no-op
 * callback with the activity. onCreate then reads the items once through getInfos into an
 * InfoListViewAdapter, and onListItemClick forwards the tapped position. The order matters:
 * onAttach runs before onCreate, so the adapter is built from the host's data rather than the
 * empty fallback.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.adapters.InfoListViewAdapter;

/**
 * A list fragment representing the list of information items supplied by the host.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callback}
 * interface.
 */
public class InfoListFragment extends SherlockListFragment {

    /**
     * Any activity hosting this fragment must implement this; onAttach enforces it.
     */
    public interface Callback {
        /**
         * Callback for when an item has been selected; position indexes getInfos().
         */
        void onInfoSelected(int position);

        /**
         * Supplies the adapter's data. It is read once, in onCreate.
         */
        List<Item> getInfos();
    }

    /**
     * A no-op fallback used before attach; onAttach replaces it with this instance's activity.
     */
    private Callback callback = new Callback() {
        @Override
        public void onInfoSelected(int position) {
        }

        @Override
        public List<Item> getInfos() {
            // A new empty list, so a detached fragment never shares or shows stale data.
            return new ArrayList<Item>();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callback)) {
            // Failing here exposes a host without the interface when it attaches, rather than at
            // the first click.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callback = (Callback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The items are fetched only here, so data the host changes later appears only if it
        // updates this adapter or the fragment is created again.
        setListAdapter(new InfoListViewAdapter(getSherlockActivity(), callback.getInfos()));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        callback.onInfoSelected(position);
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // Calls getListView, so this works only once the fragment's view exists. Single choice
        // mode keeps at most one row activated at a time.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }
}
