package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.TripDetailFragment;

/**
 * Portrait-only host for TripDetailFragment. In landscape the activity finishes before any layout
 * is set.
 */
public class TripDetailActivity extends BaseSlidingSherlockFragmentActivity{
	
	public static final String TRIP_KEY = "trip_key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

			finish();
			
		}else{


			setContentView(R.layout.trip_detail_activity);

			setActionBarTitle(getString(R.string.trips));

			// Show the Up button in the action bar.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// savedInstanceState is non-null when there is fragment state
			// saved from previous configurations of this activity
			// (e.g. when rotating the screen from portrait to landscape).
			// In this case, the fragment will automatically be re-added
			// to its container so we don't need to manually add it.
			if (savedInstanceState == null) {
				// Create the detail fragment and add it to the activity
				// using a fragment transaction.
				Bundle arguments = new Bundle();
				// If the intent has no trip_id extra, the fragment receives 0.
				arguments.putLong("trip_id", getIntent().getLongExtra("trip_id", 0));
				TripDetailFragment fragment = new TripDetailFragment();
				fragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction()
				.add(R.id.trip_detail_container, fragment)
				.commit();
			}

		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up always leads to TripListActivity, whatever screen opened this one.
			NavUtils.navigateUpTo(this, new Intent(this, TripListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
