package pl.dormeren.szklarskaporeba.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.EventListActivity;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.adapters.EventListViewAdapter;

/**
 * List of events supplied by the host activity through Callback. Inside PlannerActivity a
 * planner-specific empty view replaces the plain "no results" text.
 */
public class EventListFragment extends SherlockListFragment {



    private List<Item> objects;
    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callback {
        /**
         * Callback for when an item has been selected.
         *
         * @param id object id
         */
        public void onEventSelected(long id);
        /**
         * Supplies the adapter's data. It is read once, in onCreate.
         */
        public List<Event> getEvents();
    }
    /**
     * A dummy implementation of the {@link Callback} interface that does
     * nothing.
     */
    private Callback callback = new Callback() {
        @Override
        public void onEventSelected(long id) {
        }

        @Override
        public List<Event> getEvents() {
            return new ArrayList<Event>();
        }
    };
    private EventListViewAdapter adapter;
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private boolean insidePlanner = false;


    /**
     * The current activated item position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EventListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate and has already rejected any activity that is not a
        // Callback, so this cast holds. Events added later are not picked up unless they go
        // through the adapter.
        adapter = new EventListViewAdapter(getSherlockActivity(),((Callback)getActivity()).getEvents());
        // Only EventListActivity receives the adapter for filtering.
        if(getSherlockActivity() instanceof EventListActivity){
            ((EventListActivity)getSherlockActivity()).setFilterable(adapter);
        }
        setListAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getSherlockActivity() instanceof PlannerActivity) {
            // setEmptyView only toggles visibility, so the empty layout must also be added to the
            // list's parent to be seen.
            RelativeLayout emptyLayout = (RelativeLayout)getLayoutInflater(savedInstanceState).inflate(R.layout.planner_empty, null);
            ((TextView)emptyLayout.findViewById(R.id.planner_text_1)).setText(getString(R.string.event_planner_1));
            ((TextView)emptyLayout.findViewById(R.id.planner_text_2)).setText(getString(R.string.event_planner_2));
            ((ViewGroup) getListView().getParent()).addView(emptyLayout);
            getListView().setEmptyView(emptyLayout);
        } else {
            TextView emptyTextView = new TextView(getSherlockActivity());
            // The bottom padding of 120 lifts the centred text up from the bottom edge.
            emptyTextView.setPadding(0,0,0,120);
            emptyTextView.setText(getString(R.string.no_results));
            emptyTextView.setTextColor(getResources().getColor(R.color.white));
            emptyTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            ((ViewGroup) getListView().getParent()).addView(emptyTextView);
            getListView().setEmptyView(emptyTextView);
        }
        // A transparent cache colour hint keeps the list from painting a solid
        // colour behind rows while scrolling.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setVerticalFadingEdgeEnabled(false);
    }

    public EventListViewAdapter getAdapter(){
        return adapter;
    }

        /**
         * Each instance calls the activity it is attached to.
         */
        @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        callback = (Callback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
                                long id) {
        super.onListItemClick(listView, view, position, id);
        // The id reported comes from the adapter for this position.
        callback.onEventSelected(adapter.getItemId(position));
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when a row is activated. If the key is absent, nothing was
        // activated.
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    /**
     * Rows only show the checked state after setActivateOnItemClick(true). INVALID_POSITION
     * unchecks the previously activated row instead of checking a new one.
     */
    public void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activatedPosition = position;
    }



}
