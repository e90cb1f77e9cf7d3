/*
 * Shows the description page of an event. onCreate reads the event, serialized in the fragment
 * arguments, and onCreateView then fills in the date, an optional address, the photo and the HTML
 * description. The address comes from a local database item looked up by the event's object id.
 * Tapping the photo opens GalleryActivity with the event's item.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.GalleryActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.utils.ProgressSimpleImageLoadingListener;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class EventDetailDescriptionFragment extends SherlockFragment {

	/**
	 * Argument key under which the caller puts a Serializable Event before the fragment is
	 * created.
	 */
	public static final String ARG_EVENT = "event";

	private Event event;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Depends on onCreate having already read the event from the arguments; the fragment
		// lifecycle calls onCreate before onCreateView.
		final Item eventItem = event.getItem();
		View rootView = inflater.inflate(
				R.layout.event_detail_description_fragment, container, false);

		TextView eventDateTextView = (TextView) rootView
				.findViewById(R.id.event_date);
		TextView eventAddressTextView = (TextView) rootView
				.findViewById(R.id.event_address);

		// A null or zero object id means the event has no linked place, so the address row is
		// hidden.
		if (event.getObjectId() != null && event.getObjectId() != 0) {
			rootView.findViewById(R.id.event_address_holder).setVisibility(
					View.VISIBLE);
			// Loads the single item with that id, and the address is read directly from it.
			Item item = ((BaseSherlockFragmentActivity) getSherlockActivity())
					.getDaoSession().getItemDao().queryBuilder()
					.where(ItemDao.Properties.Id.eq(event.getObjectId()))
					.unique();

			item.getItemTranslationByLang(LangUtils.getCurrentLangString());

			eventAddressTextView.setText(item.getAddress());
		} else {
			rootView.findViewById(R.id.event_address_holder).setVisibility(
					View.GONE);
		}

		// With zero media the photo view is hidden. With more than one, the event_gallery view is
		// also made visible. With exactly one, the photo is shown and event_gallery keeps the
		// visibility set in the layout.
		if (eventItem.getMultimediaList().size() == 0) {
			rootView.findViewById(R.id.event_photo).setVisibility(View.GONE);
		} else if (eventItem.getMultimediaList().size() > 1) {
			rootView.findViewById(R.id.event_gallery).setVisibility(
					View.VISIBLE);
			ImageView objectPhotoImageView = (ImageView) rootView
					.findViewById(R.id.event_photo);
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar);
			// Loads the thumb at the default size, and the listener drives the progress bar while
			// it loads.
			ImageLoader.getInstance().displayImage(
					WebUtils.getObjectPhotoWithParams((int) eventItem
							.getThumb().getId(),
							WebConstants.PHOTO_SIZE.DEFAULT),
					objectPhotoImageView, UniversalImageUtils.imageOptions,
					new ProgressSimpleImageLoadingListener(progressBar));
			objectPhotoImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent startIntent = new Intent(
							getSherlockActivity(), GalleryActivity.class);
					// The whole event Item, not an id, is put into the extra named object_id.
					startIntent.putExtra("object_id", eventItem);
					startActivity(startIntent);
				}
			});
		} else {
			ImageView objectPhotoImageView = (ImageView) rootView
					.findViewById(R.id.event_photo);
			objectPhotoImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent startIntent = new Intent(
							getSherlockActivity(), GalleryActivity.class);
					startIntent.putExtra("object_id", eventItem);
					startActivity(startIntent);
				}
			});
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar);
			ImageLoader.getInstance().displayImage(
					WebUtils.getObjectPhotoWithParams((int) eventItem
							.getThumb().getId(),
							WebConstants.PHOTO_SIZE.DEFAULT),
					objectPhotoImageView, UniversalImageUtils.imageOptions,
					new ProgressSimpleImageLoadingListener(progressBar));
		}

		eventDateTextView.setText(event.getPreparedDate());

		WebView eventDescriptionWebView = (WebView) rootView
				.findViewById(R.id.event_description);
		eventDescriptionWebView.getSettings().setDefaultTextEncodingName(
				"utf-8");
		// A transparent background lets the layout behind the WebView show through.
		eventDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);

		// The current-language description is used only when its translation exists and the
		// description is non-empty. Otherwise the Polish translation's description is shown, for
		// example for an event with no text in the current language.
		if (eventItem.getItemTranslationByLang(LangUtils
				.getCurrentLangString()) != null
				&& eventItem.getItemTranslationByLang(
								LangUtils.getCurrentLangString())
								.getDescription() != null
				&& !eventItem.getItemTranslationByLang(
								LangUtils.getCurrentLangString())
								.getDescription().equals("")) {
			eventDescriptionWebView.loadDataWithBaseURL("", StringUtils
					.prepareHtmlString(eventItem.getItemTranslationByLang(
							LangUtils.getCurrentLangString()).getDescription(),
							"#443f30"), "text/html", "UTF-8", null);
		} else {
			eventDescriptionWebView.loadDataWithBaseURL("",
					StringUtils.prepareHtmlString(eventItem
							.getItemTranslationByLang(
									LangUtils.LANG.POLISH.getLang())
							.getDescription(), "#443f30"), "text/html",
					"UTF-8", null);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this key the event stays null.
		if (getArguments().containsKey(ARG_EVENT)) {
			event = (Event) getArguments().getSerializable(ARG_EVENT);
		}
	}

}
