/*
 * Shows an Item looked up by id: its localised name, its main photo with a caption, and its
 * localised HTML description. onCreate resolves the id from the fragment arguments through the
 * host activity's DAO session, and onCreateView binds the result. The host must therefore be a
 * BaseSherlockFragmentActivity. The photo is read from a cached JPG when one exists, otherwise
 * downloaded in the background while online, and tapping it opens GalleryActivity with the whole
 * item.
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
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.norririo.library.utils.StringUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.GalleryActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;
import pl.dormeren.szklarskaporeba.adapters.InfoDetailViewPagerAdapter;

public class InfoDetailFragment extends SherlockFragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_INFO_ID = "info_id";

    /**
     * The item this fragment is presenting.
     */
    private Item item;

    private InfoDetailViewPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey(ARG_INFO_ID)) {
            long infoId = getArguments().getLong(ARG_INFO_ID);
            // unique() returns the one row whose Id equals infoId, or null when none matches. The
            // cast fails unless the host activity is a BaseSherlockFragmentActivity.
            item = ((BaseSherlockFragmentActivity)getSherlockActivity()).getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.Id.eq(infoId)).unique();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires item from onCreate. The name is set only when a translation exists for the
        // current language; otherwise info_name keeps its layout text.
        View rootView = inflater.inflate(
                R.layout.info_detail_fragment, container, false);
        // Title
        if(item.getItemTranslationByLang(LangUtils.getCurrentLangString()) != null ){
            ((TextView)rootView.findViewById(R.id.info_name)).setText(item.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
        }
        // Image set
        if (item.getMultimediaList().size() == 0){
            // This object has no photos
            rootView.findViewById(R.id.info_photo).setVisibility(View.GONE);
        }else if(item.getMultimediaList().size() > 1){
            // This object has more than one photo
            rootView.findViewById(R.id.info_gallery).setVisibility(View.VISIBLE);
            // Only this branch, for more than one photo, reveals info_gallery. The loading matches
            // the single-photo branch: a cached JPG named by the thumb's id is decoded on the UI
            // thread. Otherwise, when online, BitmapDownloaderTask gets the DEFAULT-size URL and
            // that cache path.
            ImageView objectPhotoImageView = ((ImageView)rootView.findViewById(R.id.info_photo));
            File file = new File(FileUtils.getPhotoPath(getSherlockActivity(),(int)item.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            if (file.exists()){
                objectPhotoImageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            }else if(NetworkUtils.isConnected(getSherlockActivity())){
                new BitmapDownloaderTask(objectPhotoImageView).execute(WebUtils.getObjectPhotoWithParams((int)item.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),FileUtils.getPhotoPath(getSherlockActivity(),(int)item.getThumb().getId(),WebConstants.FILE_EXTENSION.JPG));
            }
            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
                    // Passes the whole Item, not a numeric id, under the key object_id.
                    startIntent.putExtra("object_id", item);
                    startActivity(startIntent);
                }
            });

            // The caption is skipped only when the thumb has an author that is exactly empty.
            // Inside, title starts as the author or as empty, and a non-null translated title is
            // put in front with a space. For example, title Lake with author North gives Lake
            // North, and title Lake with no author gives Lake followed by a space.
            if (item.getThumb() == null || item.getThumb().getAuthor() == null || item.getThumb().getAuthor().compareTo("") != 0){
                String title = "";
                if (item.getThumb().getAuthor() != null) {
                    title = item.getThumb().getAuthor();
                }
                // getMultimediaTranslationByLang is dereferenced directly, so the thumb needs a
                // translation for the current language.
                if (item.getThumb().getMultimediaTranslationByLang(LangUtils.getCurrentLangString()).getTitle() != null){
                    title = item.getThumb().getMultimediaTranslationByLang(LangUtils.getCurrentLangString()).getTitle() + " " + title;
                }
                ((TextView)rootView.findViewById(R.id.info_author)).setText(title);
            }
            // This object has photo
        } else {
            // Single photo: same loading as above, but info_gallery stays as the layout defines
            // it.
            ImageView objectPhotoImageView = ((ImageView)rootView.findViewById(R.id.info_photo));
            File file = new File(FileUtils.getPhotoPath(getSherlockActivity(),(int)item.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            if (file.exists()){
                objectPhotoImageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            }else if(NetworkUtils.isConnected(getSherlockActivity())){
                new BitmapDownloaderTask(objectPhotoImageView).execute(WebUtils.getObjectPhotoWithParams((int)item.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT),FileUtils.getPhotoPath(getSherlockActivity(),(int)item.getThumb().getId(),WebConstants.FILE_EXTENSION.JPG));
            }
            // If author isn't empty -> set it
            if (item.getThumb() == null || item.getThumb().getAuthor() == null || item.getThumb().getAuthor().compareTo("") != 0){
                // Same caption rule and worked result as in the multi-photo branch.
                String title = "";
                if (item.getThumb().getAuthor() != null) {
                    title = item.getThumb().getAuthor();
                }
                if (item.getThumb().getMultimediaTranslationByLang(LangUtils.getCurrentLangString()).getTitle() != null){
                    title = item.getThumb().getMultimediaTranslationByLang(LangUtils.getCurrentLangString()).getTitle() + " " + title;
                }
                ((TextView)rootView.findViewById(R.id.info_author)).setText(title);
            }

            // Onclick to image
            objectPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(getSherlockActivity(), GalleryActivity.class);
                    startIntent.putExtra("object_id", item);
                    startActivity(startIntent);
                }
            });
        }

        WebView objectDescriptionWebView = (WebView) rootView.findViewById(R.id.info_description);
        objectDescriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");
        objectDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        // The description loads only when a translation exists for the current language; otherwise
        // the WebView stays empty. The colour argument #443f30 differs from the #FFFFFF used by
        // InfoDetailDescriptionFragment.
        if(item.getItemTranslationByLang(LangUtils.getCurrentLangString()) != null){
            objectDescriptionWebView.loadDataWithBaseURL("", StringUtils.prepareHtmlString(item.getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(), "#443f30"), "text/html", "UTF-8", null);

        }
        return rootView;

    }
}
