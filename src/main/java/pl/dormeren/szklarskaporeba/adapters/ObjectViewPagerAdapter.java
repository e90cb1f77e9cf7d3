/*
 * Pages through Item objects horizontally, building each page from the row layout the object list
 * uses. Each page shows a name, an address, a distance and a thumbnail that the Universal Image
 * Loader fetches while a progress bar tracks it. The constructor stamps each item with its
 * distance and keeps only non-null items. instantiateItem inflates a new view for each page, adds
 * it to the ViewPager and returns that view as the page key, which isViewFromObject and
 * destroyItem rely on. Tapping a page opens ObjectDetailActivity for that item's id.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.ObjectDetailActivity;
import pl.dormeren.szklarskaporeba.utils.ProgressSimpleImageLoadingListener;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class ObjectViewPagerAdapter extends PagerAdapter
{

	private Context																context;
	private List<Item> objects = new ArrayList<Item>();
	private LayoutInflater																layoutInflater;

	public ObjectViewPagerAdapter(Context context, List<Item> items)
	{
		this.context = context;
		if (items != null)
		{
			for (Item item : items)
			{
				try
				{
					// A null item throws inside this try and the exception is swallowed; the check
					// below then drops it.
					item.setDistance(GpsService.getDistanceToLocation(context, item.getLatitude(), item.getLongitude()));
				}
				catch (Exception e)
				{

				}

				// Only non-null items are kept, so page positions follow this filtered list rather
				// than the input list.
				if (item != null)
					objects.add(item);
			}
		}

		// The inflater is fetched once here and reused for every page.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return objects.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		final Item object = objects.get(position);
		
		if (object == null)
			Log.w("Michal", "object null");
		
		ItemTranslation objectTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());

		// Each page gets a newly inflated view with no parent, because the pager attaches it
		// below; page views aren't recycled.
		View view = layoutInflater.inflate(R.layout.object_list_row, null);
		
		// The stripe in the shared row layout is hidden on pager pages.
		view.findViewById(R.id.orange_stripe).setVisibility(View.GONE);
		
		((TextView) view.findViewById(R.id.list_row_first_line)).setText(objectTranslation.getName());
		((TextView) view.findViewById(R.id.list_row_second_line)).setText(object.getFullAddress(LangUtils.getCurrentLangString()));
		((TextView) view.findViewById(R.id.list_row_third_line)).setText(GpsService.getDistanceStringToLocation(context,
				object.getLatitude(),
				object.getLongitude()));

		ImageView image = (ImageView) view.findViewById(R.id.list_row_image);
		// The placeholder stays until the loader delivers the thumbnail.
		image.setImageResource(R.drawable.plug);
		
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		// Without a thumb the placeholder stays, and the progress bar is left as the layout
		// defines it.
		if (object.getThumb() != null)
		{
			ImageLoader
					.getInstance()
					.displayImage(
							WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
							image,
							UniversalImageUtils.thumbImageOptions,
							new ProgressSimpleImageLoadingListener(progressBar));
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, ObjectDetailActivity.class);
				// Only the id is passed, under "object_id", so the detail screen has to look the
				// item up again.
				intent.putExtra("object_id", object.getId());
				context.startActivity(intent);				
			}
		});
		
		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

}
