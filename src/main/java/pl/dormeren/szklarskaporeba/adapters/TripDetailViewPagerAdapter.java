/*
 * Builds the trip detail pages on demand. Each getItem call makes a new fragment with the trip in
 * its arguments. Because this is a FragmentStatePagerAdapter, pages out of the window may be
 * destroyed, keeping only their saved state, and rebuilt by calling getItem again.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.norririo.library.models.Trip;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.fragments.TripDetailDescriptionFragment;
import pl.dormeren.szklarskaporeba.fragments.TripDetailMapFragment;

/**
 * Two fixed pages for one trip: the description at position 0 and the map at position 1.
 */
public class TripDetailViewPagerAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Only page titles use it.
	 */
	private Context context;
	/**
	 * Serialized into the arguments of every page, so each page holds its own copy after
	 * recreation.
	 */
	private Trip trip;

	public TripDetailViewPagerAdapter(Context context, FragmentManager fragmentManager, Trip trip)
	{
		super(fragmentManager);
		this.context = context;
		this.trip = trip;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;
		// Arguments survive fragment recreation by the system, which a constructor parameter would
		// not; Trip must be Serializable for this.
		Bundle args = new Bundle();

		// Both fragments read the same trip under the key "trip".
		if (position == 0) {
			args.putSerializable(TripDetailDescriptionFragment.ARG_TRIP, trip);
			fragment = new TripDetailDescriptionFragment();
		} else {
			// Any position but 0 lands here; getCount of 2 limits that to position 1.
			args.putSerializable(TripDetailMapFragment.ARG_TRIP, trip);
			fragment = new TripDetailMapFragment();
		}

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Uppercasing follows the default locale, so the resource's own case does not matter.
		return context.getString(position == 0 ? R.string.description : R.string.map).toUpperCase();
	}

}
