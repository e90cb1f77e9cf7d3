/*
 * Adapts a list of Item objects into info list rows, each showing the item's name in the current
 * language, its distance from the device and a thumbnail. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag. It loads the thumbnail from a cached JPG file when one
 * exists, and otherwise starts a BitmapDownloaderTask with the photo URL and that same file path.
 * The adapter holds the caller's list directly, so removals made here also change the caller's
 * list.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;

public class InfoListViewAdapter extends BaseAdapter
{

	/**
	 * Used to inflate rows and compute distances, and cast to BaseSherlockFragmentActivity in the
	 * remove listener to reach the DAO session.
	 */
	private Context context;
	private List<Item> objects = new ArrayList<Item>();
	/**
	 * Chooses whether rows show the planner remove button; it starts false.
	 */
	private boolean insidePlanner = false;

	public InfoListViewAdapter(Context context, List<Item> objects)
	{
		this.context = context;
		// The list is stored as given, not copied, so it replaces the field's initial empty list.
		this.objects = objects;
	}

	@Override
	public int getCount()
	{
		return objects.size();
	}

	@Override
	public Item getItem(int position)
	{
		return objects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids come from the item's own id rather than its position.
		return objects.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Item object;
		ViewHolder viewHolder;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a ViewHolder tag so later reuse skips findViewById.
		if (convertView == null)
		{
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info_list_row, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.firstLine = (TextView) convertView.findViewById(R.id.list_row_first_line);
			viewHolder.secondLine = (TextView) convertView.findViewById(R.id.list_row_second_line);
			viewHolder.thirdLine = (TextView) convertView.findViewById(R.id.list_row_third_line);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.list_row_image);
			convertView.setTag(viewHolder);
		}

		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		object = objects.get(position);

		// A null entry skips all binding, so a recycled row keeps the previous item's contents.
		if (object != null)
		{
			// The translation is chosen by the language code LangUtils reports as current.
			ItemTranslation objectTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
			viewHolder.firstLine.setText(objectTranslation.getName());
			// Any exception from the distance lookup is swallowed, and the third line keeps
			// whatever text the recycled row already held.
			try
			{
				viewHolder.thirdLine.setText(GpsService.getDistanceStringToLocation(context, object.getLatitude(), object.getLongitude()));
			}
			catch (Exception e)
			{

			}

			// The placeholder is set first, so a recycled row doesn't show the previous item's
			// thumbnail while the new one loads.
			viewHolder.image.setImageResource(R.drawable.plug);

			if (insidePlanner)
			{
				viewHolder.removeFromPlanner.setVisibility(View.VISIBLE);

				// The delete matches on item id, so every planner entry for this item goes; the
				// item is then dropped from the shared list and the views are told to refresh.
				viewHolder.removeFromPlanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						((BaseSherlockFragmentActivity) context).getDaoSession().getPlanerDao().queryBuilder().where(PlanerDao.Properties.ItemId.eq(object.getId())).buildDelete()
								.executeDeleteWithoutDetachingEntities();
						objects.remove(object);
						notifyDataSetChanged();
						notifyDataSetInvalidated();
					}
				});
			}

			// Items without a thumb keep the placeholder set above.
			if (object.getThumb() != null)
			{
				File photo = new File(FileUtils.getThumbPath(context, (int) object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
				// The 128 dp target is converted to pixels and used as both the width and height
				// bound for decoding or downloading.
				int desiredSize = ScreenUtils.convertDpToPixel(context, 128);

				// A thumb already on disk is decoded scaled to the target size instead of being
				// fetched again.
				if (photo.exists())
				{
					viewHolder.image.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(photo.toString(), desiredSize, desiredSize));
				}
				else
				{
					System.out.println(viewHolder.image.getWidth() + ", " + viewHolder.image.getWidth());
					// The task gets the GEO_128 photo URL and the local thumb path, along with the
					// image view's current tag.
					BitmapDownloaderTask bitmapDownloaderTask = new BitmapDownloaderTask(viewHolder.image, desiredSize, desiredSize, viewHolder.image.getTag());
					bitmapDownloaderTask
							.execute(WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_128), FileUtils.getThumbPath(context, (int) object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so getView finds them only once per inflated row.
	 */
	static class ViewHolder
	{
		TextView firstLine;
		TextView secondLine;
		TextView thirdLine;
		ImageView image;
		ImageView removeFromPlanner;
	}

}
