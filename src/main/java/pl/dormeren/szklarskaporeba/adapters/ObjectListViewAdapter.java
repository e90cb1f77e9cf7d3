/*
 * Lists Item objects as rows with a name, an address, a distance and a remote thumbnail, and
 * supports filtering by name and re-sorting by distance or name. The constructor copies the input,
 * stamps each item with its distance to the device and sorts by that distance. After that, objects
 * holds the full set and filteredObjects holds the rows shown, which getCount, getItem and getView
 * all read. ObjectNameFilter builds a new list from objects off the main thread, and
 * publishResults swaps it into filteredObjects. When the host is a PlannerActivity, each row also
 * gets a button that deletes the item's planner entries and drops the item from both lists.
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
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.PlannerActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class ObjectListViewAdapter extends BaseAdapter implements Filterable
{

	/**
	 * Used for inflating, distances and planner detection, and cast to
	 * BaseSherlockFragmentActivity in the remove listener.
	 */
	private Context context;
	/**
	 * The full, distance-sorted set that filtering searches; after construction it changes only
	 * through planner removals.
	 */
	private List<Item> objects = new ArrayList<Item>();
	private ObjectNameFilter objectNameFilter;
	/**
	 * The rows currently displayed; publishResults replaces it wholesale and the sort methods
	 * reorder it in place.
	 */
	private List<Item> filteredObjects = new ArrayList<Item>();
	private boolean insidePlanner = false;

	public ObjectListViewAdapter(Context context, List<Item> objects)
	{
		this.context = context;

		// A null list leaves both lists empty, so the adapter shows no rows.
		if (objects != null)
		{
			this.objects.addAll(objects);
			for (Item item : this.objects)
			{
				// A failed distance lookup is ignored, so that item keeps whatever distance it
				// already held and is sorted by that value.
				try
				{
					item.setDistance(GpsService.getDistanceToLocation(context, item.getLatitude(), item.getLongitude()));
				}
				catch (Exception e)
				{

				}
			}

			// Sorting happens before the copy, so filteredObjects starts out in distance order
			// too.
			Collections.sort(this.objects, new Item.ItemDistanceComparator());
			filteredObjects.addAll(this.objects);
		}

		// The planner remove button is enabled only when the adapter is created with a
		// PlannerActivity as its context.
		if (context instanceof PlannerActivity)
		{
			insidePlanner = true;
		}
	}

	@Override
	public int getCount()
	{
		return filteredObjects.size();
	}

	@Override
	public Item getItem(int position)
	{
		return filteredObjects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return filteredObjects.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Item object;
		ViewHolder viewHolder;

		if (convertView == null)
		{
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.object_list_row, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.firstLine = (TextView) convertView.findViewById(R.id.list_row_first_line);
			viewHolder.secondLine = (TextView) convertView.findViewById(R.id.list_row_second_line);
			viewHolder.thirdLine = (TextView) convertView.findViewById(R.id.list_row_third_line);
			viewHolder.removeFromPlanner = (ImageView) convertView.findViewById(R.id.remove_from_planner);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.list_row_image);
			convertView.setTag(viewHolder);
		}

		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The distance text is cleared before the item is read, so a recycled row never shows a
		// stale distance.
		viewHolder.thirdLine.setText("");
		
		object = filteredObjects.get(position);

		if (object != null)
		{
			ItemTranslation objectTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
			// A missing translation leaves the name line as the recycled row had it.
			if (objectTranslation != null)
			{
				viewHolder.firstLine.setText(objectTranslation.getName());
			}

			// A null or empty address hides both the address text and its icon, so the row
			// collapses to the lines that have content.
			if (object.getFullAddress(LangUtils.getCurrentLangString()) != null && !object.getFullAddress(LangUtils.getCurrentLangString()).equals(""))
			{
				convertView.findViewById(R.id.ic_address).setVisibility(View.VISIBLE);
				viewHolder.secondLine.setVisibility(View.VISIBLE);
				viewHolder.secondLine.setText(object.getFullAddress(LangUtils.getCurrentLangString()));
			}
			else
			{
				viewHolder.secondLine.setVisibility(View.GONE);
				convertView.findViewById(R.id.ic_address).setVisibility(View.GONE);
			}
			// If the distance string can't be produced, the distance text and its icon are hidden
			// instead of showing a blank.
			try
			{
				viewHolder.thirdLine.setVisibility(View.VISIBLE);
				viewHolder.thirdLine.setText(GpsService.getDistanceStringToLocation(context, object.getLatitude(), object.getLongitude()));
				convertView.findViewById(R.id.ic_distance).setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				viewHolder.thirdLine.setVisibility(View.GONE);
				convertView.findViewById(R.id.ic_distance).setVisibility(View.GONE);
			}

			// The placeholder shows until the image loader delivers the thumbnail.
			viewHolder.image.setImageResource(R.drawable.plug);

			if (insidePlanner)
			{
				viewHolder.removeFromPlanner.setVisibility(View.VISIBLE);

				// The listener captures the final item for this row binding, and the delete by
				// item id removes every planner entry for it.
				viewHolder.removeFromPlanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						((BaseSherlockFragmentActivity) context).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(object.getId())).buildDelete()
								.executeDeleteWithoutDetachingEntities();
						// Both lists lose the item, so no later filter pass brings it back.
						objects.remove(object);
						filteredObjects.remove(object);
						// Both notifications are sent after the lists shrink, so the list view
						// redraws without the removed row.
						notifyDataSetChanged();
						notifyDataSetInvalidated();
					}
				});
			}

			// Items without a thumb keep the placeholder set above; a load still pending for a
			// recycled row is cancelled.
			if (object.getThumb() != null)
			{
				ImageLoader
						.getInstance()
						.displayImage(
								WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
								viewHolder.image,
								UniversalImageUtils.thumbImageOptions);
			}
			else
			{
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
			}
		}

		return convertView;
	}

	/**
	 * Reorders only the displayed rows, using the distances stored at construction. A later filter
	 * pass rebuilds filteredObjects in objects' distance order, which undoes any alphabetical
	 * sort.
	 */
	public void sortByDistance()
	{
		Collections.sort(filteredObjects, new Item.ItemDistanceComparator());
		notifyDataSetChanged();
	}

	/**
	 * Like sortByDistance, this sorts only filteredObjects, so a later filter pass restores
	 * distance order.
	 */
	public void sortAlphabetically()
	{
		Collections.sort(filteredObjects, new Item.ItemNameComparator());
		notifyDataSetChanged();
	}

	static class ViewHolder
	{
		TextView firstLine;
		TextView secondLine;
		TextView thirdLine;
		ImageView image;
		ImageView removeFromPlanner;
	}

	/**
	 * One filter is created lazily and reused, so repeated getFilter calls share the same
	 * instance.
	 */
	@Override
	public Filter getFilter()
	{
		if (objectNameFilter == null)
			objectNameFilter = new ObjectNameFilter();

		return objectNameFilter;
	}

	private class ObjectNameFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults filterResults = new FilterResults();

			// Only a non-empty constraint filters; anything else restores the full list in the
			// else branch.
			if (constraint != null && constraint.toString().length() > 0)
			{
				ArrayList<Item> filteredItems = new ArrayList<Item>();

				// Matching is a case-insensitive substring test on the current-language name,
				// using the default locale; for example "tower" matches a name "Old Tower".
				String filterString = constraint.toString().toLowerCase();

				Log.w("Michal", filterString.toString().toLowerCase());

				for (int i = 0; i < objects.size(); i++)
				{
					// Every item needs a translation for the current language here. Items are
					// tested in objects' distance order, so matches come out in that order.
					if (objects.get(i).getItemTranslationByLang(LangUtils.getCurrentLangString()).getName().toLowerCase().contains(filterString))
					{
						filteredItems.add(objects.get(i));
					}
				}

				filterResults.count = filteredItems.size();
				filterResults.values = filteredItems;
			}

			else
			{
				// A null or empty constraint returns a copy of the full list, so the displayed
				// list never becomes objects itself.
				synchronized (this)
				{
					filterResults.values = new ArrayList<Item>(objects);
					filterResults.count = objects.size();
				}
			}

			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Both branches assign the results and notify in the same way, whatever the match
			// count.
			if (results.count == 0)
			{
				// values is always an ArrayList here: either the new match list or a copy of
				// objects.
				filteredObjects = (ArrayList<Item>) results.values;
				notifyDataSetChanged();
			}
			else
			{
				filteredObjects = (ArrayList<Item>) results.values;
				notifyDataSetChanged();
			}
		}
	}

}
