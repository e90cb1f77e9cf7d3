/*
 * Builds the description tab for one Item that the caller puts serialized in the arguments. The
 * tab shows contact rows (email, website, phone), an address, the distance from the user, a photo
 * that opens the gallery, and an HTML description. The address is assembled by walking city,
 * region and country records through the host activity's DAO session. Missing translations fall
 * back to English for the country name and to Polish for the description. onCreate must set the
 * object before onCreateView reads it.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import java.util.List;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.City;
import pl.norririo.library.models.CityDao;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.CityTranslationDao;
import pl.norririo.library.models.CountryTranslation;
import pl.norririo.library.models.CountryTranslationDao;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Region;
import pl.norririo.library.models.RegionDao;
import pl.norririo.library.utils.IntentUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.GalleryActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.utils.ProgressSimpleImageLoadingListener;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class ObjectDetailDescriptionFragment extends SherlockFragment {

    /**
     * Argument key under which the caller stores the Item as a Serializable.
     */
    public static final String ARG_OBJECT = "object";

    /**
     * Set only in onCreate, and only when ARG_OBJECT is present; otherwise it stays null. Every
     * view step in onCreateView reads it.
     */
    private Item object;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rooView = inflater.inflate(R.layout.object_detail_description_fragment, container, false);
        TextView objectAddressTextView = (TextView) rooView.findViewById(R.id.object_address);
        View objectAddressHolderView = rooView.findViewById(R.id.object_address_holder);
        TextView objectDistanceTextView = (TextView) rooView.findViewById(R.id.object_distance);
        View objectDistanceHolderView = rooView.findViewById(R.id.object_distance_holder);

        // Contact rows are handled separately; setPhoneEmailWWW reads the object field directly.
        setPhoneEmailWWW(rooView);

        // The address row is shown only for a non-null, non-empty address; compareTo("") != 0 is
        // the same as a non-empty check.
        if (object != null && object.getAddress() != null && object.getAddress().compareTo("") != 0) {
            objectAddressHolderView.setVisibility(View.VISIBLE);

            // Filtered by city id only, with no language condition, so whichever translation comes
            // first supplies the city name.
            List<CityTranslation> cityTranslationList = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getCityTranslationDao().queryBuilder().where(CityTranslationDao.Properties.CityId.eq(object.getCityId())).list();
            long cityId = object.getCityId();

            // The city row gives the region id, and the region row gives the country id used for
            // the country name.
            City city = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getCityDao().queryBuilder().
                    where(CityDao.Properties.Id.eq(cityId)).unique();
            Region region = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getRegionDao().queryBuilder().
                    where(RegionDao.Properties.Id.eq(city.getRegionId())).unique();

            String countryString;
            // Both where clauses must match: the country id and the current language string.
            CountryTranslation countryTranslation = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getCountryTranslationDao().queryBuilder().
                    where(CountryTranslationDao.Properties.Id.eq(region.getCountryId())).
                    where(CountryTranslationDao.Properties.Lang.eq(LangUtils.getCurrentLangString())).unique();
            // Fall back to the English country name when there is no translation for the current language
            if (countryTranslation == null) {
                countryTranslation = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getCountryTranslationDao().queryBuilder().
                        where(CountryTranslationDao.Properties.Id.eq(region.getCountryId())).
                        where(CountryTranslationDao.Properties.Lang.eq(LangUtils.LANG.ENGLISH.getLang())).unique();
                countryString = countryTranslation.getName();
            } else {
                countryString = countryTranslation.getName();
            }

            // Example: address "Leśna 3", postal code "12-345", city "Town" and country "Land"
            // give "Leśna 3, 12-345 Town, Land".
            objectAddressTextView.setText(object.getAddress() + ", " + object.getPostalCode() + " " + cityTranslationList.get(0).getName() + ", " + countryString);
        } else {
            objectAddressHolderView.setVisibility(View.GONE);
        }

        // The distance needs both coordinates. Its text is the string from GpsService followed by
        // the localized "from you" string.
        if (object.getLatitude() != null && object.getLongitude() != null) {
            objectDistanceTextView.setText(GpsService.getDistanceStringToLocation(getSherlockActivity(), object.getLatitude(), object.getLongitude()) + " " + getString(R.string.from_you));
        } else {
            objectDistanceHolderView.setVisibility(View.GONE);
        }

        // There are three cases by photo count. With none, the photo view is hidden. With more
        // than one, the gallery marker is shown and the thumbnail loaded. With exactly one, the
        // thumbnail is loaded without touching the marker.
        if (object.getMultimediaList().size() == 0) {
            rooView.findViewById(R.id.object_photo).setVisibility(View.GONE);
        } else if (object.getMultimediaList().size() > 1) {
            rooView.findViewById(R.id.object_gallery).setVisibility(View.VISIBLE);

            ImageView objectPhotoImageView = (ImageView) rooView.findViewById(R.id.object_photo);
            ProgressBar progressBar = (ProgressBar) rooView.findViewById(R.id.progressBar);
            // The thumbnail's id is cast to int to build the photo URL, and the listener drives
            // the progress bar while the image loads.
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),
                    objectPhotoImageView, UniversalImageUtils.imageOptions, new ProgressSimpleImageLoadingListener(progressBar));

            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getSherlockActivity(), GalleryActivity.class);
                    // Despite its key "object_id", this extra carries the whole Item, not an id.
                    intent.putExtra("object_id", object);
                    startActivity(intent);
                }
            });
        } else {
            // The single-photo case gets the same click target and thumbnail load as the
            // multi-photo case; only the gallery marker differs.
            final ImageView objectPhotoImageView = (ImageView) rooView.findViewById(R.id.object_photo);
            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getSherlockActivity(), GalleryActivity.class);
                    intent.putExtra("object_id", object);
                    startActivity(intent);
                }
            });

            ProgressBar progressBar = (ProgressBar) rooView.findViewById(R.id.progressBar);
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),
                    objectPhotoImageView, UniversalImageUtils.imageOptions, new ProgressSimpleImageLoadingListener(progressBar));
        }

        WebView objectDescriptionWebView = (WebView) rooView.findViewById(R.id.object_description);
        // Sets UTF-8 as the default text encoding so Polish characters in the description render
        // correctly.
        objectDescriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // A transparent colour lets the layout background show through the page.
        objectDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        // The current-language description is used only if its translation exists and its text is
        // non-null and non-empty. Otherwise the Polish translation is shown.
        if (object.getItemTranslationByLang(LangUtils.getCurrentLangString()) != null &&
                object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription() != null &&
                !object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription().equals("")) {
            // The HTML is loaded as data rather than fetched from a URL, after
            // StringUtils.prepareHtmlString turns the description into an HTML string using the
            // given colour value.
            objectDescriptionWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(), "#443f30"), "text/html", "UTF-8", null);
        } else {
            // This is the Polish fallback, used when the current language has no usable
            // description.
            objectDescriptionWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(object.getItemTranslationByLang(LangUtils.LANG.POLISH.getLang()).getDescription(), "#443f30"), "text/html", "UTF-8", null);
        }

        return rooView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Item is deserialized from the arguments; if ARG_OBJECT is missing, object stays
        // null.
        if (getArguments().containsKey(ARG_OBJECT)) {
            object = (Item) getArguments().getSerializable(ARG_OBJECT);
        }
    }

    /**
     * For each of email, website and phone, the row becomes visible with a click handler when the
     * value is non-null and non-empty, and is set to GONE otherwise.
     */
    private void setPhoneEmailWWW(final View rooView) {
        final View objectEMailHolderView = rooView.findViewById(R.id.object_mail_holder);
        final View objectPhoneHolderView = rooView.findViewById(R.id.object_phone_holder);
        final View objectWwwHolderView = rooView.findViewById(R.id.object_www_holder);

        if (object.getEmail() != null && object.getEmail().compareTo("") != 0) {
            objectEMailHolderView.setVisibility(View.VISIBLE);

            objectEMailHolderView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_SEND with the address in EXTRA_EMAIL; the text/plain type lets mail
                    // and other text apps appear in the chooser, which is titled with the address.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{object.getEmail()});

                    intent.setType("text/plain");
                    // If no activity can handle the chooser, the exception is caught and the tap
                    // has no effect.
                    try {
                        getSherlockActivity().startActivity(Intent.createChooser(intent, object.getEmail()));
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });
        } else {
            objectEMailHolderView.setVisibility(View.GONE);
        }

        if (object.getWww() != null && object.getWww().compareTo("") != 0) {
            objectWwwHolderView.setVisibility(View.VISIBLE);
            objectWwwHolderView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url = object.getWww();
                    if (!url.contains("http://") && !url.contains("https://")) {
                        url = "http://" + object.getWww();
                    }

                    getSherlockActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        } else {
            objectWwwHolderView.setVisibility(View.GONE);
        }

        if (object.getPhone() != null && object.getPhone().compareTo("") != 0) {
            objectPhoneHolderView.setVisibility(View.VISIBLE);
            objectPhoneHolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If no dialer is available, an error dialog is shown instead; its OK
                        // button only dismisses it.
                        IntentUtils.openDialer(getSherlockActivity(), object.getPhone());
                    } catch (ActivityNotFoundException ex) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.dialer_error);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            });
        } else {
            objectPhoneHolderView.setVisibility(View.GONE);
        }
    }
}
