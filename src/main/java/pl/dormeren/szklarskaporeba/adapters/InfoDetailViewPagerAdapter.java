/*
 * Supplies fragments for an item's detail pager: position 0 gets a description fragment and any
 * other position a map fragment. Each fragment receives the item as a serializable argument. Page
 * titles are the description and map strings in upper case. getCount reports one page, so the
 * pager shows only the description.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.norririo.library.models.Item;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.fragments.InfoDetailDescriptionFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectDetailMapFragment;

public class InfoDetailViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private Item object;

    public InfoDetailViewPagerAdapter(Context context, FragmentManager fm, Item object) {
        super(fm);
        this.context = context;
        this.object = object;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // Each fragment reads the item back from its own ARG_OBJECT key in this bundle.
        Bundle args = new Bundle();
        if (i == 0) {
            args.putSerializable(InfoDetailDescriptionFragment.ARG_OBJECT, object);
            fragment = new InfoDetailDescriptionFragment();
        } else {
            args.putSerializable(ObjectDetailMapFragment.ARG_OBJECT, object);
            fragment = new ObjectDetailMapFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pagerTitle;

        if (position == 0) {
            // toUpperCase() with no argument uses the device's default locale.
            pagerTitle = context.getString(R.string.description).toUpperCase();
        } else {
            pagerTitle = context.getString(R.string.map).toUpperCase();
        }

        return pagerTitle;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
