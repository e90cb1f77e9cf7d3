package pl.dormeren.szklarskaporeba.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.FilterItem;
import pl.norririo.library.models.FilterItemDao;
import pl.norririo.library.models.Trip;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.TripListActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.TripListViewAdapter;

/**
 * A list fragment representing a list of trips. List items can be given an
 * 'activated' state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link pl.dormeren.szklarskaporeba.fragments.TripListFragment.Callback}
 * interface.
 */
public class TripListFragment extends SherlockListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * Stays null until onCreate (PlannerActivity host) or the async task (TripListActivity host)
     * sets it, so getAdapter and onListItemClick depend on that having happened.
     */
    private TripListViewAdapter adapter;
    private int activatedPosition = ListView.INVALID_POSITION;
    private List<Trip> trips = new ArrayList<Trip>();

    /**
     * A dummy implementation of the {@link pl.dormeren.szklarskaporeba.fragments.TripListFragment.Callback} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private Callback callback = new Callback() {
        @Override
        public void onTripSelected(long id) {
        }

        @Override
        public List<Trip> getTrips(){
            return new ArrayList<Trip>();
        }
    };

    public TripListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("list fragment");
        if (getSherlockActivity() instanceof PlannerActivity){
            // onAttach runs before onCreate and has already checked that the host implements
            // Callback, so this cast cannot fail; PlannerActivity hands over its trips directly.
            adapter = new TripListViewAdapter(getSherlockActivity(), ((Callback) getActivity()).getTrips());
            setListAdapter(adapter);
        }

    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // Only a TripListActivity host loads trips from the database; the adapter is set when the
        // task posts back on the UI thread.
        if (getSherlockActivity() instanceof  TripListActivity) new AdapterSetterAsync().execute("setadapterasync");

        if (getSherlockActivity() instanceof PlannerActivity){
            // The inflated layout is added to the list's parent so setEmptyView can show it in
            // place of the list while the adapter has no rows.
            RelativeLayout emptyLayout = (RelativeLayout)getLayoutInflater(savedInstanceState).inflate(R.layout.planner_empty, null);
            ((TextView)emptyLayout.findViewById(R.id.planner_text_1)).setText(getString(R.string.trip_planner_1));
            ((TextView)emptyLayout.findViewById(R.id.planner_text_2)).setText(getString(R.string.trip_planner_2));
            ((ViewGroup) getListView().getParent()).addView(emptyLayout);
            getListView().setEmptyView(emptyLayout);
        } else {
            // Any other host gets a plain centred "no results" label as its empty view; the 120 px
            // bottom padding lifts it above the centre.
            TextView textView = new TextView(getSherlockActivity());
            textView.setPadding(0, 0, 0, 120);
            textView.setText(getString(R.string.no_results));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            ((ViewGroup) getListView().getParent()).addView(textView);
            getListView().setEmptyView(textView);
        }
        // A transparent cache hint and divider keep the background visible behind rows while
        // scrolling. With clipToPadding off, rows scroll into the 8 px top and bottom padding.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setVerticalFadingEdgeEnabled(false);
        getListView().setDivider(getResources().getDrawable(R.drawable.transparent));
        getListView().setDividerHeight(8);
        getListView().setPadding(0, 8, 0, 8);
        getListView().setClipToPadding(false);
    }

    public TripListViewAdapter getAdapter(){
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callback)) {
            // Failing here, at attach time, keeps the later casts of the host to Callback from
            // failing.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        // Each instance keeps the activity it is attached to.
        callback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reports the adapter's item id for the tapped row, not its position.
     */
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        callback.onTripSelected(adapter.getItemId(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously activated row; any other value checks that row. The
     * value is kept for onSaveInstanceState.
     */
    public void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    class AdapterSetterAsync extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... params) {

            try {

                // Only items linked to this filter id are listed.
                Long filterId = TripListActivity.ALL_TRIPS_FILTER_ID;
                List<FilterItem> fi = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getFilterItemDao().queryBuilder().where(FilterItemDao.Properties.FilterId.eq(filterId)).list();
                // Each FilterItem is resolved through its item to a trip; any exception is logged
                // and leaves whatever trips were gathered before it.
                for (FilterItem fii : fi){
                    trips.add(fii.getItem().getTrip());
                }
            } catch (Exception e) {
                Log.e("Adam", "ObjectManager exception", e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread. An empty list still gets an adapter, so the empty view shows.
            adapter = new TripListViewAdapter(getSherlockActivity(), trips);
            setListAdapter(adapter);
            if (getSherlockActivity() != null){
                ((TripListActivity)getSherlockActivity()).setupSearchFilter(adapter);
                // In two-pane mode the first row is selected at once so the detail pane is filled.
                if (((TripListActivity)getSherlockActivity()).isTwoPane()){
                    ((TripListActivity)getSherlockActivity()).onTripSelected(adapter.getItemId(0));
                }
            }
        }
    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callback {
        /**
         * Callback for when an item has been selected.
         */
        public void onTripSelected(long id);
        /**
         * Supplies the trips for hosts whose adapter is built in onCreate.
         */
        public List<Trip> getTrips();
    }
}
