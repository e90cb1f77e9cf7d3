/*
 * Hosts an InfoDetailFragment for one info item. The id arrives in the Intent extra "info_id" and
 * is passed on to the fragment as an argument under the same key. The fragment is added only on a
 * fresh start, because after recreation the fragment manager restores the one already in the
 * container.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.InfoDetailFragment;

public class InfoDetailActivity extends BaseSlidingSherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail_activity);

		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			System.out.println("int : "+getIntent());
			// A missing extra yields id 0, which the fragment receives unchanged.
			long infoId = getIntent().getLongExtra("info_id", 0);
			arguments.putLong("info_id", infoId);
			InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
			infoDetailFragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.info_detail_container, infoDetailFragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home/up finishes this screen rather than navigating to a fixed parent.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
