/*
 * Backs a list of trips. The constructor copies the given trips, sets each item's distance from
 * the current location, sorts them with the distance-to-location comparator and copies them into
 * the visible list. objects keeps the full set, while filteredObjects is what getCount, getItem
 * and getView read. The sort methods, the category filter and the name filter only reorder or
 * replace filteredObjects. Inside the planner screen each row also gets a remove button that
 * deletes the trip from both lists and from the planner table.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.TripListActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class TripListViewAdapter extends BaseAdapter implements Filterable {

	/**
	 * Full set of trips from the constructor, in its sorted order. Every filter starts again from
	 * this list, and only the planner remove button shrinks it.
	 */
	private List<Trip> objects = new ArrayList<Trip>();
	/**
	 * True when the context is PlannerActivity; turns on the per-row remove button in getView.
	 */
	private boolean insidePlanner = false;
	/**
	 * Trips currently shown, in display order. filterByCategory and publishResults replace it with
	 * a new list rather than editing it in place.
	 */
	private List<Trip> filteredObjects = new ArrayList<Trip>();
	/**
	 * Holder of the row being bound by the latest getView call; it is reassigned on every call, so
	 * it only means something during that call.
	 */
	ViewHolder holder;
	private Context context;
	private TripNameFilter tripNameFilter;

	public TripListViewAdapter(Context context, List<Trip> objects) {
		this.context = context;
		// A null list leaves both lists empty, so getCount returns zero.
		if (objects != null) {
			this.objects.addAll(objects);
			for (Trip item : this.objects) {
				// A failed distance lookup is swallowed, so that item keeps whatever distance it
				// already had and is still sorted with the rest.
				try {
					item.getItem().setDistance(
							GpsService.getDistanceToLocation(context, item
									.getItem().getLatitude(), item.getItem()
									.getLongitude()));
				} catch (Exception e) {
				}
			}
			Collections.sort(this.objects,
					new Trip.TripDistanceToLocationComparator());
			// The visible list starts as a copy of the sorted full list, so both lists hold the
			// same Trip objects and a removal can target either.
			filteredObjects.addAll(this.objects);
		}
		if (context instanceof PlannerActivity)
			insidePlanner = true;
	}

	@Override
	public int getCount() {
		return filteredObjects.size();
	}

	@Override
	public Trip getItem(int position) {
		return filteredObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return filteredObjects.get(position).getItemId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row recycling: a new row is inflated and its views are looked up once, then the holder
		// is stored on the view's tag for later reuse.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.trip_list_row, parent,
					false);
			holder = new ViewHolder();
			holder.firstLine = (TextView) convertView
					.findViewById(R.id.list_row_first_line);
			holder.secondLine = (TextView) convertView
					.findViewById(R.id.list_row_second_line);
			holder.thirdLine = (TextView) convertView
					.findViewById(R.id.list_row_third_line);
			holder.fourthLine = (TextView) convertView
					.findViewById(R.id.list_row_fourth_line);
			holder.imageFirst = (ImageView) convertView
					.findViewById(R.id.list_row_image_first);
			holder.imageSecond = (ImageView) convertView
					.findViewById(R.id.list_row_image_second);
			holder.removeFromPlanner = (ImageView) convertView
					.findViewById(R.id.remove_from_planner);
			holder.icCategory = (ImageView) convertView
					.findViewById(R.id.ic_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Trip trip = filteredObjects.get(position);
		if (trip != null) {
			ItemTranslation itemTranslation = trip.getItem()
					.getItemTranslationByLang(LangUtils.getCurrentLangString());
			holder.firstLine.setText(itemTranslation.getName());
			holder.secondLine.setText(trip.getDistance() + " km");
			// Durations of 60 or more are shown in hours. With an integer duration, 150 divides to
			// 2 and reads "2 h", dropping the 30 minutes, while 45 reads "45 min".
			if (trip.getDuration() >= 60)
				holder.thirdLine.setText(trip.getDuration() / 60 + " h");
			else
				holder.thirdLine.setText(trip.getDuration() + " min");

			// Both branches set visibility explicitly because a recycled row may still carry the
			// state of an earlier trip. If the distance lookup throws, the distance text and its
			// icon are hidden.
			try {
				holder.fourthLine.setText(GpsService
						.getDistanceStringToLocation(context,
								trip.getItem().getLatitude(),
								trip.getItem().getLongitude()));
				holder.fourthLine.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.ic_distance).setVisibility(
						View.VISIBLE);
			} catch (Exception e) {
				holder.fourthLine.setVisibility(View.GONE);
				convertView.findViewById(R.id.ic_distance).setVisibility(
						View.GONE);
			}

			// Placeholders are set before loading so a recycled row does not show the previous
			// trip's images while the new ones load.
			holder.imageFirst.setImageResource(R.drawable.plug);
			holder.imageSecond.setImageResource(R.drawable.plug);

			if (insidePlanner) {
				holder.removeFromPlanner.setVisibility(View.VISIBLE);
				holder.removeFromPlanner
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Removes the trip from both lists, deletes every planner row with
								// its item id, then refreshes the list.
								objects.remove(trip);
								filteredObjects.remove(trip);
								((BaseSherlockFragmentActivity) context)
										.getDaoSession()
										.getPlanerDao()
										.queryBuilder()
										.where(PlanerDao.Properties.ItemId
												.eq(trip.getItemId()))
										.buildDelete()
										.executeDeleteWithoutDetachingEntities();
								notifyDataSetChanged();
								notifyDataSetInvalidated();
							}

						});
			}

			// Reading the thumb id throws when the item has no thumb. Cancelling the display task
			// then keeps the placeholder, so no late image from an earlier binding of this view
			// lands here.
			try {
				ImageLoader.getInstance().displayImage(
						WebUtils.getObjectPhotoWithParams((int) trip.getItem()
								.getThumb().getId(),
								WebConstants.PHOTO_SIZE.GEO_256),
						holder.imageFirst,
						UniversalImageUtils.thumbImageOptions);
			} catch (Exception e) {
				e.printStackTrace();
				ImageLoader.getInstance().cancelDisplayTask(holder.imageFirst);
			}
			// The second image is the trip's map, keyed by the trip's item id. The category icon
			// below is keyed by the item's category id.
			ImageLoader.getInstance().displayImage(
					WebUtils.getTripMapImageWithParams((int) trip.getItemId(),
							WebConstants.PHOTO_SIZE.GEO_256),
					holder.imageSecond,
					UniversalImageUtils.categoryImageOptions);

			ImageLoader.getInstance().displayImage(
					WebUtils.getCategoryPhotoWithParams((int) trip.getItem()
							.getCategoryId(), WebConstants.PHOTO_SIZE.GEO_256),
					holder.icCategory,
					UniversalImageUtils.tripCategoryImageOptions);

		}
		return convertView;
	}

	/**
	 * The sort methods reorder only the visible list, so the current filter is kept, and objects
	 * keeps its constructor order.
	 */
	public void sortByDistanceToLocation() {
		Collections.sort(filteredObjects,
				new Trip.TripDistanceToLocationComparator());
		notifyDataSetChanged();
	}

	public void sortAlphabetically() {
		Collections.sort(filteredObjects, new Trip.TripNameComparator());
		notifyDataSetChanged();
	}

	public void sortByDistance() {
		Collections.sort(filteredObjects, new Trip.TripDistanceComparator());
		notifyDataSetChanged();
	}

	public void sortByTime() {
		Collections.sort(filteredObjects, new Trip.TripDurationComparator());
		notifyDataSetChanged();
	}

	/**
	 * A category id of -1 means all categories. The visible list is rebuilt from objects. The sort
	 * chosen in TripListActivity is then applied again: 1 is by name, 2 by trip distance, 3 by
	 * duration, and anything else is nearest first.
	 */
	public void filterByCategory(long categoryId) {
		// The new list is built from the full set, so any name filter applied earlier is
		// discarded.
		filteredObjects = new ArrayList<Trip>();
		if (categoryId != -1) {
			for (Trip trip : objects) {
				if (trip.getItem().getCategoryId() == categoryId) {
					filteredObjects.add(trip);
				}
			}
		} else {
			filteredObjects.addAll(objects);
		}
		if (context instanceof TripListActivity
				&& ((TripListActivity) context).sortType == 1)
			sortAlphabetically();
		else if (context instanceof TripListActivity
				&& ((TripListActivity) context).sortType == 2)
			sortByDistance();
		else if (context instanceof TripListActivity
				&& ((TripListActivity) context).sortType == 3)
			sortByTime();
		else
			sortByDistanceToLocation();
		notifyDataSetChanged();
	}

	private class TripNameFilter extends Filter {
		/**
		 * Runs on the filter's worker thread. It reads objects, not filteredObjects, so the result
		 * ignores any category filter and keeps objects' order rather than the chosen sort.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null or empty query returns a copy of objects.
			if (constraint != null && constraint.toString().length() > 0) {

				// Matching is a case-insensitive substring test on the name in the current
				// language. For example, the query "FAL" becomes "fal" and matches a name such as
				// "Waterfall".
				constraint = constraint.toString().toLowerCase();
				ArrayList<Trip> filter = new ArrayList<Trip>();
				for (int i = 0; i < objects.size(); i++) {
					String xName = objects.get(i)
							.getItem()
							.getItemTranslationByLang(
									LangUtils.getCurrentLangString()).getName()
							.toLowerCase();
					if (xName.contains(constraint.toString())) {

						Trip filterableObject = objects.get(i);
						filter.add(filterableObject);
					}
				}
				filterResults.count = filter.size();
				filterResults.values = filter;
			} else {
				synchronized (this) {
					filterResults.values = new ArrayList<Trip>(objects);
					filterResults.count = objects.size();
				}
			}
			Log.w("Jonas", "" + filterResults.count);
			return filterResults;
		}

		/**
		 * Runs on the UI thread, where the worker's list becomes the visible list as it is.
		 */
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			Log.w("Jonas", "publish results");
			filteredObjects = (ArrayList<Trip>) results.values;
			notifyDataSetChanged();
		}
	}

	@Override
	public Filter getFilter() {
		if (tripNameFilter == null) {
			tripNameFilter = new TripNameFilter();
		}
		Log.w("Jonas", "getFilter");
		return tripNameFilter;
	}

	static class ViewHolder {
		TextView firstLine;
		TextView secondLine;
		TextView thirdLine;
		TextView fourthLine;
		ImageView imageFirst;
		ImageView imageSecond;
		ImageView removeFromPlanner;
		ImageView icCategory;
	}
}
