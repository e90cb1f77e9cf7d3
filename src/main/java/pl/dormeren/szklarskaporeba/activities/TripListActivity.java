package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryDao;
import pl.norririo.library.models.Trip;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.CategorySpinnerAdapter;
import pl.dormeren.szklarskaporeba.adapters.SortSpinnerAdapter;
import pl.dormeren.szklarskaporeba.fragments.TripDetailFragment;
import pl.dormeren.szklarskaporeba.fragments.TripListFragment;

/**
 * An activity representing a list of Trips. This activity has different presentations for
 * handset and tablet-size devices. On handsets, the activity presents a
 * list of items, which when touched, lead to a {@link TripDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 * <p/>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link TripListFragment} and the item details (if present) is a
 * {@link TripDetailFragment}.
 * <p/>
 * This activity also implements the required
 * {@link pl.dormeren.szklarskaporeba.fragments.TripListFragment.Callback} interface
 * to listen for item selections.
 */
public class TripListActivity extends BaseSlidingSherlockFragmentActivity
        implements TripListFragment.Callback {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean twoPane;

    private final String TAG = ObjectListActivity.class.getName();
    private boolean firstSpinnerSelection = true;

    private boolean firstCategorySpinnerSelection = true;
    private List<Trip> trips = new ArrayList<Trip>();

    public int sortType = 0;
    public static final String FILTER_TRIP_ID_ARG = "filter_trip_id";
    public static final String TRIP_CATEGORY_ID_ARG = "trip_category_id";
    public static final long ALL_TRIPS_FILTER_ID = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_list_activity);
        enableSearchModule();

        // Must run after setContentView, which supplies the layout being probed here.
        if (findViewById(R.id.trip_detail_container) != null) {
            // The detail container view is present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            twoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((TripListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.trip_list))
                    .setActivateOnItemClick(true);

        }

        setActionBarTitle(getString(R.string.trips));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after setContentView because the spinners and the list fragment are looked up
        // from that layout.
        setSpinners();
    }

    private void setSpinners() {
        // May be null if the layout has no fragment with this id; the spinner listeners check for
        // that before sorting.
        final TripListFragment tripListFragment = (TripListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.trip_list);

        setSortSpinner(tripListFragment);
        setCategorySpinner(tripListFragment);
    }


    private void setSortSpinner(final TripListFragment tripListFragment) {
        Spinner spinnerSort = (Spinner) findViewById(R.id.sort_spinner);

        List<String> sortTypes = new ArrayList<String>();
        sortTypes.add(getString(R.string.sort_by_location));
        sortTypes.add(getString(R.string.sort_by_alphabetically));
        sortTypes.add(getString(R.string.sort_by_distance));
        sortTypes.add(getString(R.string.sort_by_time));

        SortSpinnerAdapter spinnerAdapter = new SortSpinnerAdapter(this, sortTypes);

        spinnerSort.setAdapter(spinnerAdapter);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first call comes from the spinner's initial selection and is skipped
                if (!firstSpinnerSelection && tripListFragment != null && tripListFragment.getAdapter() != null) {

                    // Positions follow the order of the labels added above, so position 0
                    // ("location") maps to sortByDistanceToLocation; reordering the labels without
                    // reordering these branches makes the spinner sort by the wrong key.
                    if (i == 0) {
                        tripListFragment.getAdapter().sortByDistanceToLocation();
                    } else if (i == 1) {
                        tripListFragment.getAdapter().sortAlphabetically();
                    } else if (i == 2) {
                        tripListFragment.getAdapter().sortByDistance();
                    } else if (i == 3) {
                        tripListFragment.getAdapter().sortByTime();
                    }

                    // Holds the last applied position, 0 to 3; it stays 0 until the user picks a
                    // sort, since the initial callback is skipped.
                    sortType = i;
                    // After re-sorting, the list is moved back to the first row below the header.
                    tripListFragment.getListView().setSelectionAfterHeaderView();

                } else {
                    firstSpinnerSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    private void setCategorySpinner(final TripListFragment tripListFragment) {
        List<ItemCategory> categories = new ArrayList<ItemCategory>();

        // Trip subcategories
        categories.addAll(getDaoSession().getItemCategoryDao().queryBuilder()
                .where(ItemCategoryDao.Properties.ParentId.isNotNull(), ItemCategoryDao.Properties.Type.eq("trip"))
                .list());

        Spinner spinnerCategory = (Spinner) findViewById(R.id.category_spinner);
        final CategorySpinnerAdapter spinnerCategoryAdapter = new CategorySpinnerAdapter(this, categories);

        spinnerCategory.setAdapter(spinnerCategoryAdapter);


        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner fires once for its initial selection when the adapter is set; that
                // call is ignored so the list keeps its original filter. Each spinner has its own
                // flag because each fires its own initial call.
                if (firstCategorySpinnerSelection) {
                    firstCategorySpinnerSelection = false;
                } else {
                    if (tripListFragment != null && tripListFragment.getAdapter() != null
                            && spinnerCategoryAdapter != null) {
                        // The category id comes from the adapter for the selected position, not
                        // from the position itself.
                        tripListFragment.getAdapter().filterByCategory(spinnerCategoryAdapter.getItemId(i));
                    }
                    tripListFragment.getListView().setSelectionAfterHeaderView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public boolean isTwoPane() {
        return twoPane;
    }

    /**
     * Callback method from {@link TripListFragment.Callback}
     * indicating that the item with the given ID was selected.
     */
    @Override
    public void onTripSelected(long id) {
        if (twoPane) {
            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            // Both modes pass the selected id under the same "trip_id" key, one as a fragment
            // argument and one as an intent extra.
            arguments.putLong("trip_id", id);
            TripDetailFragment fragment = new TripDetailFragment();
            fragment.setArguments(arguments);

            // A transaction committed after the activity state has been saved throws
            // IllegalStateException; it is only logged, so the detail pane keeps its previous
            // content.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.trip_detail_container, fragment)
                        .commit();
            } catch (IllegalStateException ec) {
                ec.printStackTrace();
            }

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(this, TripDetailActivity.class);
            detailIntent.putExtra("trip_id", id);
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes to the intro screen
                NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public List<Trip> getTrips() {
        // Returns this activity's own list instance, so callers see and share later changes to it.
        return trips;
    }
}
