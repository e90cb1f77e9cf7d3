/*
 * Shows the description page of one trip: distance, duration, category icon, a main photo that
 * opens a gallery, an HTML description, a swipeable strip of the objects on the route, and buttons
 * that open the full-screen map and profile. The Trip arrives as a serialized fragment argument
 * read in onCreate, and onCreateView reads it while building every view. The click listeners keep
 * reading the same trip field later. The pager field is shared with the arrow listeners so they
 * can move the strip after onCreateView has returned.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripHasObject;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.GalleryActivity;
import pl.dormeren.szklarskaporeba.activities.TripFullScreenMapActivity;
import pl.dormeren.szklarskaporeba.activities.TripFullScreenProfileActivity;
import pl.dormeren.szklarskaporeba.adapters.ObjectViewPagerAdapter;
import pl.dormeren.szklarskaporeba.utils.ProgressSimpleImageLoadingListener;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class TripDetailDescriptionFragment extends SherlockFragment {

	/**
	 * Argument key whose value must be a Serializable Trip; onCreate reads it under this exact
	 * key.
	 */
	public static final String ARG_TRIP = "trip";

	/**
	 * Set only in onCreate, which the fragment lifecycle runs before onCreateView, so every view
	 * and listener below sees it already filled.
	 */
	private Trip trip;
	/**
	 * Kept as a field because the next and previous listeners read it after onCreateView returns;
	 * it is assigned only when the trip has objects.
	 */
	private ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.trip_detail_description_fragment, container, false);

		((TextView) rootView.findViewById(R.id.trip_distance)).setText(trip.getDistance() + " km");
		((TextView) rootView.findViewById(R.id.trip_duration)).setText(trip.getDuration() / 60 + " h");

		ImageView tripImage = (ImageView) rootView.findViewById(R.id.trip_image);

		ImageView icCategory = (ImageView) rootView.findViewById(R.id.ic_category);

		// The category id is cast to int to build the icon URL at the GEO_256 size, with the
		// trip-category display options.
		ImageLoader.getInstance().displayImage(WebUtils.getCategoryPhotoWithParams((int) trip.getItem().getCategoryId(), WebConstants.PHOTO_SIZE.GEO_256), icCategory,
				UniversalImageUtils.tripCategoryImageOptions);

		// Picks one of three cases by photo count: none shows the placeholder and sets no click
		// listener, more than one also reveals the gallery marker, and exactly one falls to the
		// last branch.
		if (trip.getItem().getMultimediaList().size() == 0) {
			tripImage.setImageResource(R.drawable.plug_large);
		} else if (trip.getItem().getMultimediaList().size() > 1) {
			rootView.findViewById(R.id.object_gallery).setVisibility(View.VISIBLE);
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) trip.getItem().getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT), tripImage,
					UniversalImageUtils.imageOptions, new ProgressSimpleImageLoadingListener(progressBar));
			tripImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
					// The whole Item goes into the intent under the key "object_id", not just an
					// id.
					startIntent.putExtra("object_id", trip.getItem());
					startActivity(startIntent);
				}
			});
		} else {
			// Single-photo case: same click action and thumbnail load as the multi-photo case, but
			// the gallery marker keeps the visibility set in the layout.
			tripImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
					startIntent.putExtra("object_id", trip.getItem());
					startActivity(startIntent);
				}
			});
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

			// The progress bar is handed to the loading listener so it can react as the thumbnail
			// loads.
			ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) trip.getItem().getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT), tripImage,
					UniversalImageUtils.imageOptions, new ProgressSimpleImageLoadingListener(progressBar));
		}

		WebView tripDescriptionWebView = (WebView) rootView.findViewById(R.id.trip_description);
		tripDescriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// A transparent background lets the layout's own background show behind the loaded HTML.
		tripDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);

		// Fall back to the Polish description when the current language has none
		if (trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()) == null
				|| trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription() == null
				|| trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription().compareTo("") == 0) {
			tripDescriptionWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(trip.getItem().getItemTranslationByLang(LangUtils.LANG.POLISH.getLang()).getDescription(), "#443f30"),
					"text/html", "UTF-8", null);
		} else {
			// Both branches pass an empty base URL and the same text colour string to
			// prepareHtmlString; only the source language differs.
			tripDescriptionWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(trip.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(), "#443f30"),
					"text/html", "UTF-8", null);
		}

		// The objects section is shown only when the trip links at least one object, and is hidden
		// otherwise.
		List<TripHasObject> tripHasObjects = trip.getTripHasObjectList();
		if (tripHasObjects.size() > 0) {
			rootView.findViewById(R.id.trip_objects_holder).setVisibility(View.VISIBLE);

			// The adapter receives the linked items in the same order as the trip's link list.
			List<Item> objectsOnTrip = new ArrayList<Item>();

			for (TripHasObject tripHasObject : tripHasObjects) {
				objectsOnTrip.add(tripHasObject.getItem());
			}

			ObjectViewPagerAdapter adapter = new ObjectViewPagerAdapter(getSherlockActivity(), objectsOnTrip);
			pager = (ViewPager) rootView.findViewById(R.id.pager);
			pager.setAdapter(adapter);

			rootView.findViewById(R.id.next_object).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ViewPager clamps out-of-range positions, so tapping next on the last page or
					// previous on the first leaves the page unchanged.
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
			});

			rootView.findViewById(R.id.prev_object).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pager.setCurrentItem(pager.getCurrentItem() - 1);
				}
			});

		} else {
			rootView.findViewById(R.id.trip_objects_holder).setVisibility(View.GONE);

		}

		rootView.findViewById(R.id.show_trip_map).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(getSherlockActivity(), TripFullScreenMapActivity.class);
				// The map and profile screens get only the trip's item id under "trip_id", not the
				// Trip object.
				startIntent.putExtra("trip_id", trip.getItemId());
				startActivity(startIntent);
			}
		});

		rootView.findViewById(R.id.show_trip_profile).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(getSherlockActivity(), TripFullScreenProfileActivity.class);
				startIntent.putExtra("trip_id", trip.getItemId());
				startActivity(startIntent);
			}
		});

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView needs this argument present; if the key is missing, trip stays null.
		if (getArguments().containsKey(ARG_TRIP)) {
			trip = (Trip) getArguments().getSerializable(ARG_TRIP);
		}
	}

}
