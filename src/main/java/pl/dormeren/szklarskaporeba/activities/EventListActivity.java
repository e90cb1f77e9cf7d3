/*
 * Shows upcoming events in a list fragment with a category spinner and a sort spinner; in the
 * two-pane layout a detail fragment sits beside the list. onCreate loads the events before
 * inflating the layout: first the items linked to the fixed all-events filter, then each item's
 * events whose end date is still ahead. The list fragment reads them through the Callback method
 * getEvents and reports taps to onEventSelected. That method either replaces the detail pane or
 * starts EventDetailActivity. With no events, a notice is shown and the activity finishes.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.EventDao;
import pl.norririo.library.models.FilterItem;
import pl.norririo.library.models.FilterItemDao;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.ItemCategoryDao;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.CategorySpinnerAdapter;
import pl.dormeren.szklarskaporeba.adapters.SortSpinnerAdapter;
import pl.dormeren.szklarskaporeba.fragments.EventDetailFragment;
import pl.dormeren.szklarskaporeba.fragments.EventListFragment;

public class EventListActivity extends BaseSlidingSherlockFragmentActivity implements
        EventListFragment.Callback {
    private static final String TAG = EventListActivity.class
            .getName();
    /**
     * Set in onCreate only when the inflated layout contains the detail container.
     */
    private boolean twoPane = false;
    /**
     * Extra keys that other activities put when launching this one. onCreate reads neither and
     * always queries ALL_EVENTS_FILTER_ID.
     */
    public static final String EVENT_CATEGORY_ID_ARG = "event_category_id";
    public static final String FILTER_EVENT_ID_ARG = "filter_event_id";

    /**
     * A spinner fires onItemSelected once when it is first laid out. These flags swallow that
     * first call so startup does not re-sort or re-filter the list.
     */
    private boolean firstSpinnerSelection = true;
    private boolean firstCategorySpinnerSelection = true;
    private List<Event> events = new ArrayList<Event>();
    private long filterId;
    public static final long ALL_EVENTS_FILTER_ID = 21;
    /**
     * Index of the last chosen sort: 0 time, 1 distance, 2 alphabetical.
     */
    public int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            List<Item> items = new ArrayList<Item>();

            Long filterId = ALL_EVENTS_FILTER_ID;

            // Each FilterItem row links the filter to one item. The linked items are collected and
            // then searched for their events.
            List<FilterItem> fi = getDaoSession().getFilterItemDao().queryBuilder()
                    .where(FilterItemDao.Properties.FilterId.eq(filterId)).list();
            Log.w("DevUser", "FilterId: " + filterId + ", list size: " + fi.size());
            for (FilterItem fii : fi) {
                items.add(fii.getItem());
            }

            for (Item item : items) {
                // An event is kept only when now is strictly before its end, so events that have
                // already ended are dropped.
                Date currentDate = new Date(System.currentTimeMillis());
                for (Event e : getDaoSession().getEventDao().queryBuilder()
                        .where(EventDao.Properties.ItemId.eq(item.getId())).list()) {
                    if (currentDate.compareTo(e.getParsedDateEnd()) < 0) {
                        events.add(e);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while loading is logged, and whatever events were gathered so far are
            // kept.
            Log.e(TAG, "ObjectManager exception", e);
        }
        
        // finish() does not end onCreate. The layout and spinners are still set up, and the
        // activity closes after onCreate returns.
        if (events.size() == 0) {
            Toast.makeText(this, getString(R.string.under_construction), Toast.LENGTH_SHORT).show();
            finish();
        }
        setContentView(R.layout.event_list_activity);
        setActionBarTitle(getString(R.string.events));
        
        enableSearchModule();

        // The detail container marks the two-pane layout. The list fragment is then told to
        // activate items on click.
        if (findViewById(R.id.event_detail_container) != null) {
            twoPane = true;
            ((EventListFragment) getSupportFragmentManager().findFragmentById(R.id.event_list))
                    .setActivateOnItemClick(true);

            try {
                // The detail pane is filled at start with the first entry. With an empty list the
                // exception is caught and the pane stays empty.
                onEventSelected(events.get(0).getItemId());
            } catch (Exception e) {
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSpinners();
    }

    /**
     * Both spinners act on the same list fragment, found by id in the inflated layout, so
     * setContentView must come first.
     */
    private void setSpinners() {
        EventListFragment eventListFragment = (EventListFragment) getSupportFragmentManager().findFragmentById(R.id.event_list);

        setCategorySpinner(eventListFragment);
        setSortSpinner(eventListFragment);
    }

    private void setCategorySpinner(final EventListFragment eventListFragment) {
        List<ItemCategory> categories = new ArrayList<ItemCategory>();
        
        // Only event subcategories (those with a parent) fill the spinner, unlike the root
        // categories shown by CategoriesActivity.
        categories
                .addAll(getDaoSession()
                        .getItemCategoryDao()
                        .queryBuilder()
                        .where(ItemCategoryDao.Properties.ParentId.isNotNull(),
                                ItemCategoryDao.Properties.Type.eq("event"))
                        .list());

        Spinner categorySpinner = (Spinner) findViewById(R.id.category_spinner);

        final CategorySpinnerAdapter spinnerCategoryAdapter = new CategorySpinnerAdapter(this,
                categories);

        categorySpinner.setAdapter(spinnerCategoryAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstCategorySpinnerSelection) {
                    firstCategorySpinnerSelection = false;
                } else {
                    // Filters by the selected category's adapter id, then scrolls back to the
                    // first row.
                    eventListFragment.getAdapter().filterByCategory(
                            spinnerCategoryAdapter.getItemId(position));
                    eventListFragment.getListView().setSelectionAfterHeaderView();
                }
            }
        });
    }

    private void setSortSpinner(final EventListFragment eventListFragment) {
        Spinner sortSpinner = (Spinner) findViewById(R.id.sort_spinner);
        List<String> sortTypes = new ArrayList<String>();
        // The order of these labels fixes the positions handled below: 0 time, 1 location, 2
        // alphabetical.
        sortTypes.add(getString(R.string.sort_by_time));
        sortTypes.add(getString(R.string.sort_by_location));
        sortTypes.add(getString(R.string.sort_by_alphabetically));

        SortSpinnerAdapter spinnerAdapter = new SortSpinnerAdapter(this, sortTypes);
        sortSpinner.setAdapter(spinnerAdapter);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstSpinnerSelection) {
                    firstSpinnerSelection = false;
                } else {

                    if (position == 0) {
                        eventListFragment.getAdapter().sortByTime();
                    } else if (position == 1) {
                        eventListFragment.getAdapter().sortByDistance();
                    } else if (position == 2) {
                        eventListFragment.getAdapter().sortAlphabetically();
                    }

                    // The position is recorded only after a real user choice. Until then it stays
                    // 0, matching the time sort.
                    sortType = position;

                    eventListFragment.getListView()
                            .setSelectionAfterHeaderView();
                }
            }

        });
    }

    @Override
    public void onEventSelected(long id) {
        // In two-pane mode the detail fragment is replaced in place. Otherwise EventDetailActivity
        // is started with the same event_id key that it reads.
        if (twoPane) {
            System.out.println("twoPane");

            Bundle arguments = new Bundle();
            arguments.putLong("event_id", id);
            EventDetailFragment fragment = new EventDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.event_detail_container, fragment).commit();

        } else {
            System.out.println("starting objectDet act");
            Intent detailIntent = new Intent(this, EventDetailActivity.class);
            detailIntent.putExtra("event_id", id);
            startActivity(detailIntent);
        }
    }

    
    @Override
    public List<Event> getEvents() {
        return events;
    }

}
