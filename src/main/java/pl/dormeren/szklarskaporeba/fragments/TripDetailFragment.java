/*
 * Shows the header of one trip and hosts its detail pages in a pager. onCreate loads the Trip from
 * the database using the item id in the arguments. onCreateView then fills the name, wires a pager
 * adapter built on the child fragment manager, shows the distance from the user, and sets up the
 * planner button. setPlanerButton checks whether a planner row exists for the trip and binds the
 * icon and click action to match. Each click writes to the database and then calls setPlanerButton
 * again, so the button always reflects the stored state.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.views.BetterViewPager;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.TripDetailViewPagerAdapter;

public class TripDetailFragment extends SherlockFragment {

	/**
	 * Argument key holding the trip's item id as a long.
	 */
	public static final String ARG_TRIP_ID = "trip_id";
	private Trip trip;

	private ImageView planerButton;

	private TripDetailViewPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments().containsKey(ARG_TRIP_ID)) {
			long tripId = getArguments().getLong(ARG_TRIP_ID);
			// greenDAO's unique() returns null when no row matches, so trip depends on a trip with
			// this item id already being stored.
			trip = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getTripDao().queryBuilder().where(TripDao.Properties.ItemId.eq(tripId)).unique();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.trip_detail_fragment, container, false);

		((TextView) rootView.findViewById(R.id.trip_name)).setText(trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());

		View tripDistanceHolder = rootView.findViewById(R.id.trip_distance_holder);
		TextView tripDistance = (TextView) rootView.findViewById(R.id.trip_distance);

		BetterViewPager pager = (BetterViewPager) rootView.findViewById(R.id.pager);
		// The child fragment manager is used because the adapter's pages are nested inside this
		// fragment.
		adapter = new TripDetailViewPagerAdapter(getSherlockActivity(), getChildFragmentManager(), trip);
		pager.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		planerButton = (ImageView) rootView.findViewById(R.id.add_to_planner);
		// Must run after planerButton is assigned, since setPlanerButton sets its image and
		// listener.
		setPlanerButton();

		// Any exception while getting or formatting the distance hides the whole distance holder
		// instead of showing partial text.
		try {
			tripDistance.setText(GpsService.getDistanceStringToLocation(getSherlockActivity(), trip.getItem().getLatitude(), trip.getItem().getLongitude()) + " " + getString(R.string.from_you));
		} catch (Exception e) {
			tripDistanceHolder.setVisibility(View.GONE);
		}

		return rootView;
	}

	private void setPlanerButton() {

		// Looks for a planner row with this trip's item id; null means the trip is not in the
		// planner.
		Planer planer = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(trip.getItemId())).unique();

		if (planer != null) {
			planerButton.setImageResource(R.drawable.remove_from_planner);
			planerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(trip.getItemId()))
							.buildDelete().executeDeleteWithoutDetachingEntities();

					Toast.makeText(getSherlockActivity(), getSherlockActivity().getString(R.string.removed_from_planner), Toast.LENGTH_SHORT).show();

					// Re-queries and rebinds, so after removal the button switches to the add icon
					// and action.
					setPlanerButton();
				}
			});
		} else {
			planerButton.setImageResource(R.drawable.add_to_planner);
			planerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new planner row keyed by the trip's item id.
					Planer tempPlaner = new Planer(trip.getItemId());

					((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getPlanerDao().insert(tempPlaner);

					Toast.makeText(getSherlockActivity(), getSherlockActivity().getString(R.string.added_to_planner), Toast.LENGTH_SHORT).show();

					// Re-queries and rebinds, so after insertion the button switches to the remove
					// icon and action.
					setPlanerButton();
				}
			});
		}
	}
}
