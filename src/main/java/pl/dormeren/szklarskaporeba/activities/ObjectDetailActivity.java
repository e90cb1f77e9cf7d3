/*
 * Shows one place by hosting an ObjectDetailFragment for the id passed under "object_id", which
 * MapActivity's popup sends. When the device is in landscape and an object_detail_container is
 * already found, it finishes at once. Otherwise it sets its layout and title and adds the fragment
 * only on first creation. The up button finishes it.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.ObjectDetailFragment;

/**
 * An activity representing a single Object detail screen.
 * <p/>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link ObjectDetailFragment}.
 */
public class ObjectDetailActivity extends BaseSlidingSherlockFragmentActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container lookup runs before this activity sets its own layout, so it only sees
        // views already present in the window.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && findViewById(R.id.object_detail_container) != null) {
            finish();
        } else {

            setContentView(R.layout.object_detail_activity);
            setActionBarTitle(getString(R.string.places));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // On recreation the fragment manager restores the existing fragment, so it is added
            // only when there is no saved state.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                System.out.println("int : " + getIntent());
                // A missing extra yields id 0.
                long objectId = getIntent().getLongExtra("object_id", 0);
                arguments.putLong("object_id", objectId);
                ObjectDetailFragment fragment = new ObjectDetailFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.object_detail_container, fragment)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
