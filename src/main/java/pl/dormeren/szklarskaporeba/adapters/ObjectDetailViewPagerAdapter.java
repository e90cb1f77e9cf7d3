/*
 * Supplies the two pages of an item's detail screen, a description page and a map page. Each page
 * is a new fragment that receives the same Item as a serializable argument.
 * FragmentStatePagerAdapter creates pages on demand through getItem and saves their state when
 * they are dropped.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.fragments.ObjectDetailDescriptionFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectDetailMapFragment;

public class ObjectDetailViewPagerAdapter extends FragmentStatePagerAdapter
{
	private Context context;
	private Item object;

	public ObjectDetailViewPagerAdapter(Context context, FragmentManager fragmentManager, Item object)
	{
		super(fragmentManager);
		this.context = context;
		this.object = object;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position)
	{
		System.out.println("la");
		Fragment fragment = null;
		Bundle args = new Bundle();

		// Position 0 is the description page; any other position, which is only 1 since getCount
		// returns 2, gets the map page.
		switch (position)
		{
			case 0:
				args.putSerializable(ObjectDetailDescriptionFragment.ARG_OBJECT, object);
				fragment = new ObjectDetailDescriptionFragment();
				break;
			default:
				args.putSerializable(ObjectDetailMapFragment.ARG_OBJECT, object);
				fragment = new ObjectDetailMapFragment();
				break;
		}

		// Arguments are attached before the fragment is handed to the pager, so the fragment can
		// read the item when it is created.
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
		String title;

		switch (position)
		{
			case 0:
				// Titles are the localized strings upper-cased in the default locale.
				title = context.getString(R.string.description).toUpperCase();
				break;
			default:
				title = context.getString(R.string.map).toUpperCase();
				break;
		}

		return title;
	}

}
