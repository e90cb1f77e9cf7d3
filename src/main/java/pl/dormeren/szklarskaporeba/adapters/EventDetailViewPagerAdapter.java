/*
 * Builds the event detail pages on demand. The pager calls getItem whenever it needs a page, and
 * each call makes a new fragment with the event in its arguments. As a FragmentStatePagerAdapter,
 * it lets pages that leave the window be destroyed with only their saved state kept, and getItem
 * rebuilds them later.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.norririo.library.models.Event;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.fragments.EventDetailDescriptionFragment;
import pl.dormeren.szklarskaporeba.fragments.EventDetailMapFragment;

/**
 * Two fixed pages for one event: the description at position 0 and the map at position 1.
 */
public class EventDetailViewPagerAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Used only to resolve page title strings.
	 */
	private Context context;
	/**
	 * Every page gets this same event serialized into its arguments.
	 */
	private Event event;

	public EventDetailViewPagerAdapter(Context context, FragmentManager fragmentManager, Event event)
	{
		super(fragmentManager);
		this.context = context;
		this.event = event;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;
		// Passing the event in arguments, not a constructor, lets the system recreate the fragment
		// with it; the event must be Serializable for putSerializable.
		Bundle args = new Bundle();

		// Both fragments read the same event under the key "event".
		if (position == 0) {
			args.putSerializable(EventDetailDescriptionFragment.ARG_EVENT, event);
			fragment = new EventDetailDescriptionFragment();
		} else {
			// Every position other than 0 lands here; with getCount at 2 that is only position 1.
			args.putSerializable(EventDetailMapFragment.ARG_EVENT, event);
			fragment = new EventDetailMapFragment();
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
		// Titles are uppercased with the default locale's rules, whatever the case of the
		// resource.
		return context.getString(position == 0 ? R.string.description : R.string.map).toUpperCase();
	}

}
