/*
 * Shows a list fragment of items with a sort spinner and a button that opens the map. If the
 * layout has a detail container, the activity runs two-pane: the list marks the activated row, and
 * each selection swaps in a detail fragment on the same screen. Otherwise each selection starts
 * the detail activity. As the fragment's Callback it handles those selections and hands over its
 * items list.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.SortSpinnerAdapter;
import pl.dormeren.szklarskaporeba.fragments.ObjectDetailFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectListFragment;

public class ObjectListActivity extends
        BaseSlidingSherlockFragmentActivity implements ObjectListFragment.Callback {
    public static final String OBJECT_CATEGORY_ID_ARG = "object_category_id";

    /**
     * Read from the launching intent and sent on to MapActivity under the key "filter_id".
     */
    public static final String FILTER_OBJECT_ID_ARG = "filter_object_id";

    private long filterId;

    @SuppressWarnings("unused")
    private final String TAG = ObjectListActivity.class.getName();

    /**
     * Set in onCreate when the inflated layout contains object_detail_container.
     */
    private boolean twoPane = false;

    /**
     * Stays true until the spinner's first onItemSelected call, so that call does not re-sort the
     * list.
     */
    private boolean firstSpinnerSelection = true;

    /**
     * getObjects returns this same instance, so the fragment and the activity share one list.
     */
    private List<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.object_list_activity);
        setActionBarTitle(getString(R.string.places));

        enableSearchModule();

        // The detail container only exists in the two-pane layout; there, row 0 starts out
        // activated.
        if (findViewById(R.id.object_detail_container) != null) {
            twoPane = true;

            ((ObjectListFragment) getSupportFragmentManager().findFragmentById(R.id.object_list))
                    .setActivateOnItemClick(true);
            ((ObjectListFragment) getSupportFragmentManager().findFragmentById(R.id.object_list))
                    .setActivatedPosition(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.show_map).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ObjectListActivity.this,
                                MapActivity.class);

                        // getExtras() must be non-null here, and Bundle.getLong returns 0 when
                        // FILTER_OBJECT_ID_ARG is absent.
                        intent.putExtra("filter_id", getIntent()
                                .getExtras().getLong(FILTER_OBJECT_ID_ARG));

                        startActivity(intent);
                    }
                });
        setSpinner();
    }

    /**
     * The two labels are added in a fixed order, and onItemSelected relies on it: position 0 sorts
     * by distance, position 1 sorts alphabetically.
     */
    private void setSpinner() {
        final ObjectListFragment objectListFragment = (ObjectListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.object_list);

        Spinner sortSpinner = (Spinner) findViewById(R.id.sort_spinner);

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.sort_by_location));
        list.add(getString(R.string.sort_by_alphabetically));

        SortSpinnerAdapter spinnerArrayAdapter = new SortSpinnerAdapter(this, list);

        sortSpinner.setAdapter(spinnerArrayAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // the first call comes from the initial layout, not from the user
                if (!firstSpinnerSelection && objectListFragment != null
                        && objectListFragment.getAdapter() != null) {
                    if (position == 0)
                        objectListFragment.getAdapter().sortByDistance();

                    else if (position == 1)
                        objectListFragment.getAdapter().sortAlphabetically();

                } else {
                    // Also reached when the fragment or its adapter is null; in that case nothing
                    // is sorted and the flag is simply cleared again.
                    firstSpinnerSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void onObjectSelected(long id) {
        if (twoPane) {
            Bundle arguments = new Bundle();
            arguments.putLong("object_id", id);
            ObjectDetailFragment fragment = new ObjectDetailFragment();
            fragment.setArguments(arguments);
            // commit() throws IllegalStateException once the activity has saved its state;
            // catching it means a selection made then is dropped.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.object_detail_container, fragment).commit();
            } catch (IllegalStateException e) {

            }

        } else {
            Intent detailIntent = new Intent(this, ObjectDetailActivity.class);
            detailIntent.putExtra("object_id", id);
            startActivity(detailIntent);
        }
    }

    @Override
    public List<Item> getObjects() {
        return items;
    }

    /**
     * Tells the list fragment whether selections update a detail pane on this screen or open a new
     * activity.
     */
    public boolean isTwoPane() {
        return twoPane;
    }

}
