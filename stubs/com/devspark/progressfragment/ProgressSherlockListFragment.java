/*
 * Stand-in for ProgressSherlockListFragment, the ActionBarSherlock list variant of the
 * ProgressFragment library (com.devspark.progressfragment), which is not served (the served
 * release has no Sherlock variant). Only what the app calls: setContentShown, on top of the
 * ListFragment members that SherlockListFragment already has.
 */
package com.devspark.progressfragment;

import com.actionbarsherlock.app.SherlockListFragment;

public class ProgressSherlockListFragment extends SherlockListFragment {

    /**
     * false shows the progress indicator in place of the list; true shows the list (or its empty
     * text) again.
     */
    public void setContentShown(boolean shown) {
        setListShown(shown);
    }
}
