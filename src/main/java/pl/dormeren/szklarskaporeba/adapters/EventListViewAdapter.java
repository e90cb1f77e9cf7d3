/*
 * Turns a list of events into list rows and keeps two lists. The first, events, is the full set.
 * The second, filteredEvents, holds the rows actually shown, and every position-based method
 * indexes it. The constructor fills in distances, sorts by date and copies events into
 * filteredEvents. The sort methods, filterByCategory and the name filter then replace or reorder
 * filteredEvents and notify the list. getView binds the name, prepared date and thumbnail. On the
 * planner screen it also adds a remove button that deletes the planner record and drops the event
 * from both lists.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.comparators.EventDateComparator;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.EventListActivity;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

/**
 * Handles adapting array of events to array of views.
 */
public class EventListViewAdapter extends BaseAdapter implements Filterable {

	/**
	 * Created by getFilter on first call and returned by it; the constructor calls getFilter, so
	 * the filter exists from the start.
	 */
	private EventNameFilter	eventNameFilter;

	/**
	 * Name search: Filter runs performFiltering on a worker thread and publishResults on the UI
	 * thread.
	 */
	private class EventNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();

			// A null or empty constraint restores every event; otherwise the match is a
			// case-insensitive substring test on the name in the current language.
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<Event> filterList = new ArrayList<Event>();
				constraint = constraint.toString().toLowerCase();

				Log.w("EventNameFilter", constraint.toString().toLowerCase());

				// Scans the full events list, not filteredEvents, so a name search starts from all
				// events and ignores any category chosen earlier.
				for (int i = 0; i < events.size(); i++) {

					if (events.get(i).getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName().toLowerCase().contains(constraint)) {
						filterList.add(events.get(i));
					}
				}
				filterResults.count = events.size();
				filterResults.values = filterList;
			} else {
				synchronized (this) {
					// A copy, so later sorting or removals on filteredEvents leave events
					// untouched.
					filterResults.values = new ArrayList<Event>(events);
					filterResults.count = events.size();
				}
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// A zero count invalidates the list and keeps the current filteredEvents; otherwise
			// the result list replaces it.
			if (results.count == 0) {
				notifyDataSetInvalidated();
			} else {
				// values is either a new match list or a copy of events.
				filteredEvents = (ArrayList<Event>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Date filter: the constraint is a date string in Event.dateFormat, and an event matches when
	 * that day falls within its start-to-end day range, with both ends included.
	 */
	private class EventDateFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Both branches install the results, so when nothing matches the list on screen
			// becomes empty.
			if (results.count == 0) {
				filteredEvents = (ArrayList<Event>) results.values;
				notifyDataSetChanged();
			} else {
				filteredEvents = (ArrayList<Event>) results.values;
				notifyDataSetChanged();
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lowercased before parsing, so Event.dateFormat must accept lowercase text.
			constraint = constraint.toString().toLowerCase();
			Date chosenDate = null;

			try {
				chosenDate = Event.dateFormat.parse(constraint.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// One Calendar is reused for the chosen day and for each event's start and end; only
			// year, month and day are read, so the time of day never affects a match.
			Calendar cal = Calendar.getInstance();

			cal.setTime(chosenDate);
			int chosenYear = cal.get(Calendar.YEAR);
			int chosenMonth = cal.get(Calendar.MONTH);
			int chosenDay = cal.get(Calendar.DAY_OF_MONTH);

			FilterResults results = new FilterResults();

			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<Event> filterList = new ArrayList<Event>();

				for (int i = 0; i < events.size(); i++) {
					Event e = events.get(i);

					cal.setTime(e.getParsedDateStart());

					int startYear = cal.get(Calendar.YEAR);
					int startMonth = cal.get(Calendar.MONTH);
					int startDay = cal.get(Calendar.DAY_OF_MONTH);

					cal.setTime(e.getParsedDateEnd());

					int endYear = cal.get(Calendar.YEAR);
					int endMonth = cal.get(Calendar.MONTH);
					int endDay = cal.get(Calendar.DAY_OF_MONTH);

					// Calendar.MONTH runs 0 to 11 and days 1 to 31, so month*100+day stays below
					// 10000 and the combined number orders by year, then month, then day; for
					// example, month 1 day 28 gives 128, which is below month 2 day 1 at 201.
					if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
						// start and end day the same
						if (startDay == chosenDay && startMonth == chosenMonth && startYear == chosenYear) {
							// chosen date the same
							filterList.add(e);
						}
					} else if (chosenYear * 10000 + chosenMonth * 100 + chosenDay >= startYear * 10000 + startMonth * 100 + startDay && chosenYear * 10000 + chosenMonth * 100 + chosenDay <= endYear * 10000 + endMonth * 100 + endDay) {
						// For multi-day events, the chosen day lies between the start and end day,
						// compared as yyyy * 10000 + month * 100 + day.
						filterList.add(e);
					}
				}

				// Matches are put in date order before they are published.
				Collections.sort(filterList, new EventDateComparator());
				results.count = filterList.size();
				results.values = filterList;
			} else {
				synchronized (this) {
					// Hands over the events list itself rather than a copy, so after publishing,
					// filteredEvents and events are the same list.
					results.values = events;
					results.count = events.size();
				}
			}

			return results;
		}

	}

	/**
	 * Child views of one row, stored as the row's tag so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView		firstLine;
		TextView		secondLine;
		ImageView		image;
		ImageView		removeFromPlanner;
	}

	private Context					context;
	/**
	 * The full event set given to the constructor; the planner remove button deletes from it.
	 */
	private List<Event>				events			= new ArrayList<Event>();
	/**
	 * The rows currently shown; getCount, getItem, getItemId and getView all index this list.
	 */
	private List<Event>				filteredEvents	= new ArrayList<Event>();

	private EventDateFilter	eventDateFilter	= null;

	/**
	 * True when the host context is PlannerActivity; it turns on the per-row remove button.
	 */
	private boolean insidePlanner = false;
	
	public EventListViewAdapter(Context context, List<Event> events) {
		this.context = context;
		this.events = events;
		
		// Sets each item's distance from the current location, which sortByDistance relies on; any
		// exception is ignored, and that item's distance stays as it was.
		for (Event e : this.events) {
			try {
				e.getItem().setDistance(GpsService.getDistanceToLocation(context, e.getItem().getLatitude(), e.getItem().getLongitude()));	
			} catch (Exception ex) {
				
			}
			
		}
		// Sorts the caller's list in place; filteredEvents then gets the same events in the same
		// date order.
		Collections.sort(events, new EventDateComparator());
		this.filteredEvents.addAll(events);
		getFilter();
		if (context instanceof PlannerActivity) {
			insidePlanner = true;
		}
	}

	@Override
	public int getCount() {
		return filteredEvents.size();
	}

	@Override
	public Event getItem(int position) {
		return filteredEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the id of the event's item, which is also the key used when deleting from the
		// planner.
		return filteredEvents.get(position).getItemId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Event event = filteredEvents.get(position);

		ViewHolder holder = null;

		// Inflates a row and caches its child views only when the row is new; a recycled row
		// brings its ViewHolder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.event_list_row, parent, false);

			holder = new ViewHolder();
			holder.firstLine = (TextView) convertView.findViewById(R.id.list_row_first_line);
			holder.secondLine = (TextView) convertView.findViewById(R.id.list_row_second_line);
			holder.image = (ImageView) convertView.findViewById(R.id.list_row_image);
			holder.removeFromPlanner = (ImageView) convertView.findViewById(R.id.remove_from_planner);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Item object = filteredEvents.get(position).getItem();

		// When the event has no item, the row is returned without rebinding its texts or image.
		if (object != null) {
			ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());

			holder.firstLine.setText(itemTranslation.getName());
			holder.secondLine.setText(event.getPreparedDate());
			// Placeholder shown until the thumbnail load completes, or kept when there is no
			// thumbnail.
			holder.image.setImageResource(R.drawable.plug);
			
			if (insidePlanner) {
				holder.removeFromPlanner.setVisibility(View.VISIBLE);
				// Deletes every planner record with this event's item id, then removes the event
				// from both lists so the row disappears without a reload.
				holder.removeFromPlanner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((BaseSherlockFragmentActivity) context).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(event.getItemId())).buildDelete().executeDeleteWithoutDetachingEntities();
						events.remove(event);
						filteredEvents.remove(event);
						notifyDataSetChanged();
						notifyDataSetInvalidated();
					}
				});
			}
			

			if (event.getItem().getThumb() != null) {

				ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) event.getItem().getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256), holder.image, UniversalImageUtils.thumbImageOptions);

			} else {
				// Cancels any load still pending for this recycled ImageView, so the thumbnail of
				// a row it showed earlier cannot replace the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
			}

		}
		return convertView;
	}

	/**
	 * The sort methods reorder only filteredEvents in place; events keeps its date order.
	 */
	public void sortByDistance() {
		Collections.sort(filteredEvents, new Event.EventDistanceComparator());
		this.notifyDataSetChanged();
	}

	public void sortAlphabetically() {
		Collections.sort(filteredEvents, new Event.EventNameComparator());
		this.notifyDataSetChanged();
	}

	public void sortByTime() {
		Collections.sort(filteredEvents, new Event.EventDateComparator());
		this.notifyDataSetChanged();
	}

	public void filterByCategory(long categoryId) {
		// Builds a new list, so the previous filteredEvents, which a filter result may share with
		// events, is not changed.
		filteredEvents = new ArrayList<Event>();

		// A categoryId of -1 selects every event.
		if (categoryId != -1) {
			for (Event event : events) {
				if (event.getItem().getCategoryId() == categoryId) {
					filteredEvents.add(event);
				}
			}
		} else {
			filteredEvents.addAll(events);
		}

		// sortType 1 sorts by distance, 2 by name, anything else by time
		if (context instanceof EventListActivity && ((EventListActivity) context).sortType == 1) {
			sortByDistance();
		} else if (context instanceof EventListActivity && ((EventListActivity) context).sortType == 2) {
			sortAlphabetically();
		} else {
			sortByTime();
		}

		this.notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		// Only the name filter is exposed through Filterable.
		if (eventNameFilter == null) {
			eventNameFilter = new EventNameFilter();
		}

		return eventNameFilter;
	}

}
