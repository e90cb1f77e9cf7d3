/*
 * Holds no list behavior of its own. Its Callback tells the host the clicked position, the entry's
 * item type and whether the click happened inside the planner.
 */
package pl.dormeren.szklarskaporeba.fragments;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * A list of planner entries; hosts implement its {@link Callback}.
 */
public class AllInOneListFragment extends SherlockListFragment {

    public interface Callback {
        /**
         * @param type "object", "trip", "event" or "show": the item type of the clicked entry
         */
        void onItemSelected(int position, String type, boolean insidePlanner);
    }
}
