/*
 * Collects Items either for one filter or for one info category, then shows them through
 * InfoListFragment, which reads them back via getInfos. onInfoSelected opens the chosen item in
 * the detail container when the layout has one (two-pane), or in a separate InfoDetailActivity
 * otherwise. Selection is by list position, so the fragment's positions must follow the order in
 * which items were added here. An empty result shows a toast and finishes.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.FilterItem;
import pl.norririo.library.models.FilterItemDao;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemHasCategory;
import pl.norririo.library.models.ItemHasCategoryDao;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.fragments.InfoDetailFragment;
import pl.dormeren.szklarskaporeba.fragments.InfoListFragment;

public class InfoListActivity extends BaseSlidingSherlockFragmentActivity implements InfoListFragment.Callback {
	public static final String FILTER_OBJECT_ID_ARG = "filter_object_id";
	/**
	 * Category id key; the value is read as a long but narrowed to int in both category queries.
	 */
	public static final String INFO_CATEGORY_ID_ARG = "info_category_id";

	private final String TAG = ObjectListActivity.class.getName();

	/**
	 * Whether or not the activity is in two-pane mode, i.e. the layout
	 * contains the detail container.
	 */
	private boolean twoPane = false;
	/**
	 * Read even when the filter key is absent, in which case getLong returns 0; it is only used
	 * when the key is present.
	 */
	private long filterId;

	private List<Item> items = new ArrayList<Item>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterId = getIntent().getExtras().getLong(FILTER_OBJECT_ID_ARG);
		try {
			// The filter key takes precedence when both extras are present; each matching
			// FilterItem row contributes its linked Item, in query order.
			if (getIntent().getExtras().containsKey(FILTER_OBJECT_ID_ARG)) {
				List<FilterItem> fi = getDaoSession().getFilterItemDao().queryBuilder()
						.where(FilterItemDao.Properties.FilterId.eq(filterId)).list();
				for (FilterItem fii : fi) {
					items.add(fii.getItem());
				}
			} else if (getIntent().getExtras().containsKey(INFO_CATEGORY_ID_ARG)) {
				// Items whose own CategoryId equals the requested category.
				items.addAll(getDaoSession()
						.getItemDao()
						.queryBuilder()
						.where(ItemDao.Properties.CategoryId.eq((int) getIntent().getExtras().getLong(
								INFO_CATEGORY_ID_ARG))).list());

				List<ItemHasCategory> itemHasCategories = getDaoSession()
						.getItemHasCategoryDao()
						.queryBuilder()
						.where(ItemHasCategoryDao.Properties.CategoryId.eq((int) getIntent().getExtras().getLong(
								INFO_CATEGORY_ID_ARG))).list();
				// Items linked through the join table are appended after the direct-category
				// items; an item matched both ways is listed once.
				for (ItemHasCategory itemCategory : itemHasCategories) {
					if (!items.contains(itemCategory.getItem())) items.add(itemCategory.getItem());
				}
			}
		} catch (Exception e) {
			// A failing query keeps whatever items were collected before it; if none were, the
			// empty-list check below shows the toast.
			Log.e(TAG, "ObjectManager exception", e);
		}
		if (items.size() == 0) {
			Toast.makeText(this, getString(R.string.under_construction), Toast.LENGTH_SHORT).show();
			finish();
		}
		setContentView(R.layout.info_list_activity);

		setActionBarTitle(getString(R.string.information));

		InfoListFragment fragment = ((InfoListFragment) getSupportFragmentManager().findFragmentById(R.id.info_list));

		// Only the two-pane layout contains the detail container, so its presence selects the
		// mode.
		if (findViewById(R.id.info_detail_container) != null) {
			twoPane = true;

			((InfoListFragment) getSupportFragmentManager().findFragmentById(R.id.info_list)).setActivateOnItemClick(true);
			try {
				// Shows the first item at once; if the list is empty, get(0) throws and the catch
				// drops the exception.
				onInfoSelected(0);
			} catch (Exception e) {}
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onInfoSelected(int position) {
		if (twoPane) {
			System.out.println("twoPane");
			Bundle arguments = new Bundle();
			// Both branches pass the item's database id under "info_id", the key
			// InfoDetailFragment and InfoDetailActivity read.
			arguments.putLong("info_id", items.get(position).getId());
			InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
			infoDetailFragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.info_detail_container, infoDetailFragment).commit();

		} else {
			System.out.println("starting objectDet act");
			Intent detailIntent = new Intent(this, InfoDetailActivity.class);
			detailIntent.putExtra("info_id", items.get(position).getId());
			startActivity(detailIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes to IntroActivity, recreating it if it is not on the back stack.
			NavUtils.navigateUpTo(this, new Intent(this, IntroActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public List<Item> getInfos() {
		// Returns the live list rather than a copy, so the fragment shows the same items and order
		// that onInfoSelected indexes.
		return items;
	}

}
