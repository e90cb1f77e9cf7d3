/*
 * Lists the filters of one type, given in the category_type extra and sorted with
 * FilterOrderComparator, and opens the list activity for the tapped filter. The title comes from
 * the launch type, but the target on tap comes from the tapped filter's own type. Trip and event
 * filters open their own lists, show filters do nothing, and every other type opens the object
 * list.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import java.util.Collections;
import java.util.List;

import pl.norririo.library.models.Filter;
import pl.norririo.library.models.FilterDao;
import pl.norririo.library.utils.comparators.FilterOrderComparator;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.adapters.FilterListViewAdapter;

public class FiltersActivity extends BaseSlidingSherlockActivity {

    /**
     * Same key string as CategoriesActivity.CATEGORY_TYPE_ARG, so either constant works when
     * launching.
     */
    public static final String FILTER_TYPE_ARG = "category_type";
    private ListView filtersListView;
    private static final String TAG = FiltersActivity.class.getSimpleName();
    /**
     * Stays null unless the intent supplies the type. The title comparisons in onCreate need it
     * set.
     */
    private String filterType;
    private List<Filter> filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filters_activity);

        // Both the extras bundle and the key are checked before reading.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(FILTER_TYPE_ARG)) {
            filterType = getIntent().getExtras().getString(FILTER_TYPE_ARG);
        }

        if (filterType.compareTo("object") == 0) {
            setActionBarTitle(getString(R.string.places));
        } else if (filterType.compareTo("trip") == 0) {
            setActionBarTitle(getString(R.string.trips));
        } else if (filterType.compareTo("event") == 0) {
            setActionBarTitle(getString(R.string.events));
        } else if (filterType.compareTo("article") == 0) {
            setActionBarTitle(getString(R.string.information));
        }

        filtersListView = (ListView) findViewById(R.id.filters);

        // If the query or sort throws, the error is logged and the list is left without an
        // adapter.
        try {
            filterList = getDaoSession().getFilterDao().queryBuilder()
                    .where(FilterDao.Properties.Type.eq(filterType)).list();
            Log.w("DevUser", "size: "+filterList.size());
            // Sorting in place sets the display order, and the click handler relies on that same
            // order.
            Collections.sort(filterList, new FilterOrderComparator());
            filtersListView.setAdapter(new FilterListViewAdapter(this, filterList));
        } catch (Exception e) {
            Log.e(TAG, "setting adapter exception", e);

        }

        filtersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filter is looked up by position in the adapter, so positions follow the
                // sorted order.
                Filter filter = (Filter) (filtersListView.getAdapter()).getItem(position);
                String filterType = filter.getType();
                Log.w("DevUser", filter.getType());
                
                Intent startIntent = new Intent();
                
                // Each branch uses its own extra key: filter_trip_id, filter_event_id or
                // filter_object_id.
                if (filterType.compareTo("trip") == 0) {
                    startIntent.setClass(FiltersActivity.this, TripListActivity.class);
                    startIntent.putExtra("filter_trip_id", filter.getId());
                    startActivity(startIntent);
                    
                } else if (filterType.compareTo("show") == 0) {
                    
                } else if (filterType.compareTo("event") == 0) {
                  startIntent.setClass(FiltersActivity.this, EventListActivity.class);
                  // EventListActivity's onCreate queries its fixed all-events filter id rather
                  // than reading this extra.
                  startIntent.putExtra(EventListActivity.FILTER_EVENT_ID_ARG, filter.getId());
                  startActivity(startIntent);
                    
                } else {
                  // Any type other than trip, show or event falls through here, including object.
                  System.out.println("object " + filterType);

                  startIntent.setClass(FiltersActivity.this, ObjectListActivity.class);
                  startIntent.putExtra("filter_object_id", filter.getId());
                  startActivity(startIntent);
            }

        }
            });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
            case android.R.id.home:
             
                // Up goes to IntroActivity as the parent, not back through the stack.
                NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
                return(true);
        }
        return(super.onOptionsItemSelected(item));
    }
}
