/*
 * Lists Items for two kinds of host activity and reports taps to the host through Callback. With a
 * PlannerActivity host, onCreate builds the adapter synchronously from Callback.getObjects(). With
 * an ObjectListActivity host, onViewCreated starts AdapterSetterAsync, which loads items matching
 * a filter id or category id from the intent extras through the DAO session. onPostExecute then
 * installs the adapter on the UI thread. The items list is filled on the worker thread and reaches
 * the adapter only in onPostExecute. onViewCreated also adds an empty view suited to the host
 * type.
 */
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
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemHasCategory;
import pl.norririo.library.models.ItemHasCategoryDao;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.ObjectListActivity;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.ObjectListViewAdapter;

/**
 * A list fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callback}
 * interface.
 */
public class ObjectListFragment extends SherlockListFragment {

    /**
     * Contract the host activity must meet; onAttach throws if it does not.
     */
    public interface Callback {

        void onObjectSelected(long id);

        /**
         * Supplies the list for planner hosts; it is read once, when onCreate builds the adapter.
         */
        List<Item> getObjects();
    }

    /**
     * A no-op fallback used before attach; onAttach replaces it with this instance's activity.
     */
    private Callback callback = new Callback() {

        @Override
        public void onObjectSelected(long id) {

        }

        @Override
        public List<Item> getObjects() {

            return new ArrayList<Item>();
        }

    };

    /**
     * Bundle key under which onSaveInstanceState stores activatedPosition, written only when a row
     * is active.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * Null until onCreate (planner host) or onPostExecute (list host) sets it, so getAdapter and
     * onListItemClick depend on that having happened.
     */
    private ObjectListViewAdapter adapter;

    /**
     * The current activated item position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * Appended to by AdapterSetterAsync on the worker thread, then wrapped by the adapter in
     * onPostExecute.
     */
    private List<Item> items = new ArrayList<Item>();

    /**
     * Read from the "filter_object_id" extra; Bundle.getLong yields 0 when the key is absent, so
     * the branch below tests containsKey rather than this value.
     */
    private long filterId;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only planner hosts get an adapter here; the setFilterable call applies only if that host
        // is also an ObjectListActivity.
        if (getSherlockActivity() instanceof PlannerActivity) {

            // planner list
            adapter = new ObjectListViewAdapter(getSherlockActivity(),
                    ((Callback) getActivity()).getObjects());

            // set filterable adapter
            if (getSherlockActivity() instanceof ObjectListActivity) {
                ((ObjectListActivity) getSherlockActivity())
                        .setFilterable(adapter);
            }

            setListAdapter(adapter);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // check if we should create adapter for list
        if (getSherlockActivity() instanceof ObjectListActivity) {
            // List hosts load their items off the UI thread; the adapter appears once the task
            // finishes.
            new AdapterSetterAsync().execute("setadapterasync");
        }

        // A transparent cache colour hint keeps scrolling rows from drawing a solid
        // background.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        // Fading edges are turned off as well, so rows are drawn flat at the list's ends.
        getListView().setVerticalFadingEdgeEnabled(false);

        if (getSherlockActivity() instanceof PlannerActivity) {

            // The empty view must be added to the list's parent to be in the hierarchy;
            // setEmptyView then shows it whenever the adapter has no rows.
            RelativeLayout plannerEmtyView = (RelativeLayout) getLayoutInflater(
                    savedInstanceState).inflate(R.layout.planner_empty, null);

            ((ViewGroup) getListView().getParent()).addView(plannerEmtyView);
            getListView().setEmptyView(plannerEmtyView);

        } else {

            // normal activity with normal text
            TextView emptyMessage = new TextView(getSherlockActivity());
            // A bottom padding of 120 px lifts the centred message above the middle of the list
            // area.
            emptyMessage.setPadding(0, 0, 0, 120);
            emptyMessage.setText(getString(R.string.no_results));
            emptyMessage.setTextColor(getResources().getColor(R.color.white));
            emptyMessage.setGravity(Gravity.CENTER);
            ((ViewGroup) getListView().getParent()).addView(emptyMessage);
            getListView().setEmptyView(emptyMessage);
        }

    }

    public ObjectListViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callback)) {
            // Failing at attach time ensures the cast callback used by onListItemClick belongs to
            // a real host.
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

        // Checking the row lets single-choice mode show it as activated; the host then receives
        // the adapter's item id, not the row position.
        getListView().setItemChecked(position, true);

        // Notify the active callbacks interface that an item has been selected.
        callback.onObjectSelected(adapter.getItemId(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // INVALID_POSITION means nothing is active, so nothing is saved.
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

    public void setActivatedPosition(int position) {
        // Passing INVALID_POSITION scrolls to the stored position, then clears it: with 4 stored,
        // a call with -1 scrolls to row 4 and stores -1.
        if (position == ListView.INVALID_POSITION) {
            getListView().setSelection(activatedPosition);
        } else {
            getListView().setSelection(position);
        }

        activatedPosition = position;
    }

    /**
     * Inner (non-static) task, so it reaches the fragment's items, filterId and adapter fields
     * directly.
     */
    class AdapterSetterAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // get extras
            try {

                // get selected filter id
                filterId = getSherlockActivity().getIntent().getExtras()
                        .getLong("filter_object_id");

                // The filter extra is tested before the category extra, so when an intent carries
                // both, the filter wins.
                if (((ObjectListActivity) getSherlockActivity()).getIntent()
                        .getExtras()
                        .containsKey("filter_object_id")) {
                    // Fetches every FilterItem row for this filter id; each row resolves to its
                    // Item below.
                    List<FilterItem> fi = ((BaseSherlockFragmentActivity) getSherlockActivity())
                            .getDaoSession()
                            .getFilterItemDao()
                            .queryBuilder()
                            .where(FilterItemDao.Properties.FilterId
                                    .eq(filterId)).list();

                    // for some reason after some time DB is returned as closed
                    if (((ObjectListActivity) getSherlockActivity())
                            .getDaoSession().getDatabase().isOpen() != true) {

                        // quit from the asyntask
                        return "database not opened";
                    }

                    // get objects
                    for (FilterItem fii : fi) {
                        // The early return on a closed database happens before this loop, leaving
                        // items empty; onPostExecute still runs and installs an empty adapter.
                        items.add(fii.getItem());
                    }

                } else if (((ObjectListActivity) getSherlockActivity())
                        .getIntent()
                        .getExtras()
                        .containsKey("object_category_id")) {

                    // categoryItems holds items whose own CategoryId matches; hasCategoryItems
                    // holds items linked through ItemHasCategory rows.
                    List<Item> categoryItems = null;
                    List<Item> hasCategoryItems = null;

                    // items whose main category is the selected one
                    categoryItems = ((BaseSherlockFragmentActivity) getSherlockActivity())
                            .getDaoSession()
                            .getItemDao()
                            .queryBuilder()
                            .where(ItemDao.Properties.CategoryId
                                    .eq((int) getSherlockActivity().getIntent()
                                            .getExtras()
                                            .getLong("object_category_id")))
                            .list();

                    // The category id extra is narrowed to int for both queries, and the directly
                    // matched items are added first.
                    items.addAll(categoryItems);

                    hasCategoryItems = new ArrayList<Item>();

                    // items linked to the selected category
                    List<ItemHasCategory> result = ((BaseSherlockFragmentActivity) getSherlockActivity())
                            .getDaoSession()
                            .getItemHasCategoryDao()
                            .queryBuilder()
                            .where(ItemHasCategoryDao.Properties.CategoryId
                                    .eq((int) getSherlockActivity().getIntent()
                                            .getExtras()
                                            .getLong("object_category_id")))
                            .list();

                    // iterate
                    for (ItemHasCategory ic : result) {
                        hasCategoryItems.add(ic.getItem());
                    }

                    // Linked items are appended after the directly matched ones, which keeps that
                    // order in the list.
                    items.addAll(hasCategoryItems);
                }

            } catch (Exception e) {
                // Any failure, including missing extras that leave getExtras() null, is logged
                // here; onPostExecute still runs with whatever items were collected.
                Log.e("DevTag", "ObjectManager exception", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread; the result string is not consulted, so the early return and
            // success take the same path.
            super.onPostExecute(result);

            // set items
            adapter = new ObjectListViewAdapter(getSherlockActivity(), items);

            // if we were not destroyed in the moment of adapter creation
            if (getSherlockActivity() != null) {

                // Hands the adapter to the host so its search filter can narrow these rows.
                if (getSherlockActivity() instanceof ObjectListActivity) {
                    ((ObjectListActivity) getSherlockActivity())
                            .setupSearchFilter(adapter);
                }

                // In a two-pane layout the first row's id is sent to the host straight away, so
                // the detail pane opens filled.
                setListAdapter(adapter);

                // click first item
                if (((ObjectListActivity) getSherlockActivity()).isTwoPane()) {

                    ((ObjectListActivity) getSherlockActivity())
                            .onObjectSelected(adapter.getItemId(0));
                }
            }

        }

    }

}
