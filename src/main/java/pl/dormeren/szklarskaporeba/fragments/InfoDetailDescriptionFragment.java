/*
 * Shows one Item's details: address and phone rows, its main photo and its localised HTML
 * description. onCreate takes the Item from the fragment arguments, and onCreateView, which runs
 * afterwards, binds it into the layout. The photo comes from a JPG cached on disk when one exists,
 * otherwise from a background download while the device is online. Tapping the photo opens
 * GalleryActivity with the whole item.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.GalleryActivity;
import pl.dormeren.szklarskaporeba.models.OpenTimePeriodClass;

public class InfoDetailDescriptionFragment extends SherlockFragment {
    /**
     * The fragment argument holding the object that this fragment
     * represents.
     */
    public static final String ARG_OBJECT = "object";

    /**
     * The object this fragment is presenting.
     */
    private Item object;

    /**
     * Requires object to have been set by onCreate, because every binding below reads it without a
     * null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.info_detail_description_fragment, container, false);
        TextView objectAddressTextView = (TextView) rootView.findViewById(R.id.object_address);
        TextView objectPhoneTextView = (TextView) rootView.findViewById(R.id.object_phone);
        View objectAddressHolderView = rootView.findViewById(R.id.object_address_holder);
        View objectPhoneHolderView = rootView.findViewById(R.id.object_phone_holder);
        // Address and phone
        if (object.getAddress().compareTo("")==0){ //address empty
            // Hiding the holder rather than only the text view removes the whole row when the
            // address is empty. The phone row below follows the same rule.
            objectAddressHolderView.setVisibility(View.GONE);
        }else{
            objectAddressHolderView.setVisibility(View.VISIBLE);
        }
        if (object.getPhone().compareTo("")==0){ //phone empty
            objectPhoneHolderView.setVisibility(View.GONE);
        }else{
            objectPhoneHolderView.setVisibility(View.VISIBLE);
        }
        objectAddressTextView.setText(object.getAddress());
        objectPhoneTextView.setText(object.getPhone());

        // Image set
        if (object.getMultimediaList().size() == 0){
            // This object has no photos
            rootView.findViewById(R.id.object_photo).setVisibility(View.GONE);
        }else if(object.getMultimediaList().size() > 1){
            // This object has more than one photo
           ImageView objectPhotoImageView = ((ImageView)rootView.findViewById(R.id.object_photo));
            // Apart from their comments, the two photo branches run identical code. The thumb's
            // id, cast to int, names a JPG under the photo path, and a cached file is decoded on
            // the UI thread. When there is no file but the device is online, BitmapDownloaderTask
            // gets the DEFAULT-size URL and that path. Offline with no file, the view keeps the
            // image its layout defines.
            File file = new File(FileUtils.getPhotoPath(getSherlockActivity(),(int)object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            if (file.exists()){
                objectPhotoImageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            }else if(NetworkUtils.isConnected(getSherlockActivity())){
                new BitmapDownloaderTask(objectPhotoImageView).execute(WebUtils.getObjectPhotoWithParams((int)object.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),FileUtils.getPhotoPath(getSherlockActivity(),(int)object.getThumb().getId(),WebConstants.FILE_EXTENSION.JPG));
            }
            // Passes the whole Item, not a numeric id, under the key object_id.
            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
                startIntent.putExtra("object_id", object);
                startActivity(startIntent);
                }
            });
            // This object has photo
        } else {
            // Single photo: same loading and gallery tap as the branch above.
            ImageView objectPhotoImageView = ((ImageView)rootView.findViewById(R.id.object_photo));
            File file = new File(FileUtils.getPhotoPath(getSherlockActivity(),(int)object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            if (file.exists()){
                objectPhotoImageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            }else if(NetworkUtils.isConnected(getSherlockActivity())){
                new BitmapDownloaderTask(objectPhotoImageView).execute(WebUtils.getObjectPhotoWithParams((int)object.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),FileUtils.getPhotoPath(getSherlockActivity(),(int)object.getThumb().getId(),WebConstants.FILE_EXTENSION.JPG));
            }// Onclick to image

            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
                startIntent.putExtra("object_id", object);
                startActivity(startIntent);
                }
            });
        }

        WebView objectDescriptionWebView = (WebView) rootView.findViewById(R.id.object_description);
        objectDescriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // A transparent colour lets the layout background show behind the description.
        objectDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        // The description for the current language goes through StringUtils.prepareHtmlString with
        // the colour argument #FFFFFF and is loaded as UTF-8 HTML. The translation is fetched
        // without a null check, so one must exist for the current language.
        objectDescriptionWebView.loadDataWithBaseURL("",  StringUtils.prepareHtmlString(object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(),"#FFFFFF"),"text/html","UTF-8",null);


        OpenTimePeriodClass opc = new OpenTimePeriodClass();

        // OpenTime receives the activity rather than rootView and runs before rootView is returned
        // and attached. Any lookup it makes through the activity therefore cannot find views of
        // this layout yet.
        opc.OpenTime(getSherlockActivity(), object);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the Item that the creator stored as a Serializable argument, and the lifecycle
        // calls this before onCreateView. getArguments() must be non-null, and without ARG_OBJECT
        // the object field stays null.
        if (getArguments().containsKey(ARG_OBJECT)) {
             object = (Item) getArguments().getSerializable(ARG_OBJECT);

        }
    }
}
