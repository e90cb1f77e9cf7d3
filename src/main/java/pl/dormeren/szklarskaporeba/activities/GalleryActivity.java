/*
 * Shows an Item's multimedia as swipeable pages. onCreate reads the Item from the launching
 * Intent, hides the action bar, and hands the Item to GalleryViewPagerAdapter, which builds one
 * page per media entry. The home action closes the screen.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.MenuItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockActivity;
import pl.dormeren.szklarskaporeba.adapters.GalleryViewPagerAdapter;

public class GalleryActivity extends BaseSherlockActivity {
	/**
	 * Intent extra key under which callers put the Serializable Item to display.
	 */
	public static final String ARG_OBJECT = "object_id";

	private ViewPager viewPager;
	private ImageViewTouch imageViewTouch;
	private Item object;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		
		getSupportActionBar().hide();

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		// The Item arrives serialized under ARG_OBJECT. Without it, or without multimedia, there is
		// nothing to page through, so the activity closes before any adapter is built.
		object = (Item) getIntent().getSerializableExtra(ARG_OBJECT);
		if (object == null) {
			finish();
			return;
		}
		if (object.getMultimediaList().size() < 1) {
			finish();
			return;
		}
        GalleryViewPagerAdapter adapter = new GalleryViewPagerAdapter(this, object);
        viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home/up simply finishes, returning to whichever screen opened the gallery; other items
		// go to the base class.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
