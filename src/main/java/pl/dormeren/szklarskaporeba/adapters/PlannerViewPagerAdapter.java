/*
 * Supplies the planner's tabbed pages for places, trips and events, each a new list fragment
 * created on demand by FragmentStatePagerAdapter. The constructor stores the item, trip, event and
 * recommended lists it is given, and TITLES maps each page to a string resource.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Trip;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.fragments.EventListFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectListFragment;
import pl.dormeren.szklarskaporeba.fragments.TripListFragment;

public class PlannerViewPagerAdapter extends FragmentStatePagerAdapter
{
	private Context context;
	private List<Event> events = new ArrayList<Event>();
	private List<Item> objects = new ArrayList<Item>();
	private List<Item> recommendedItems = new ArrayList<Item>();
	private List<Trip> recommendedTrips = new ArrayList<Trip>();
	private List<Trip> trips = new ArrayList<Trip>();
	/**
	 * getPageTitle reads this array at position + 1, so with three pages only indices 1 to 3 are
	 * used; for example, position 2 reads index 3, the events title.
	 */
	private int[] TITLES = new int[] { R.string.all, R.string.places, R.string.trips, R.string.events, R.string.recommended};

	/**
	 * The lists are stored as given, without copying.
	 */
	public PlannerViewPagerAdapter(Context context, FragmentManager fragmentManager, List<Item> objects, List<Trip> trips, List<Event> events, List<Item> recommendedItems, List<Trip> recommendedTrips)
	{
		super(fragmentManager);
		this.context = context;
		this.objects = objects;
		this.trips = trips;
		this.events = events;
		this.recommendedTrips = recommendedTrips;
		this.recommendedItems = recommendedItems;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position)
	{
		// Each fragment is created without arguments.
		Fragment fragment = null;

		// Position 0 gives places, 1 trips and 2 events, matching getCount's 3; any other position
		// returns null.
		switch (position)
		{
			case 0:
				fragment = new ObjectListFragment();
				break;
			case 1:
				fragment = new TripListFragment();
				break;
			case 2:
				fragment = new EventListFragment();
				break;
			default:
				break;
		}

		return fragment;
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// the "all" title at index 0 is skipped
		return context.getString(TITLES[position + 1]);
	}

}
