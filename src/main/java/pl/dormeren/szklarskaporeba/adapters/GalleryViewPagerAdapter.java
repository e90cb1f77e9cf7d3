/*
 * Pages through an item's multimedia list, one page per entry, each with a zoomable photo loaded
 * by ImageLoader at default size and a caption. The caption combines the author with the
 * translated title, which is looked up in the DAO session by multimedia id and current language.
 * Each page's root view is both added to the ViewPager and returned as its key, and
 * isViewFromObject and destroyItem rely on that.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.MultimediaTranslation;
import pl.norririo.library.models.MultimediaTranslationDao;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class GalleryViewPagerAdapter extends PagerAdapter {

    private Item object;
    private final Context context;

    public GalleryViewPagerAdapter(Context context, Item object) {
        this.object = object;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the multimedia list.
        return object.getMultimediaList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.gallery_page, container, false);

        ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.gallery_photo);

        ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) object.getMultimediaList().get(position).getId(),
                		WebConstants.PHOTO_SIZE.DEFAULT), imageViewTouch, UniversalImageUtils.imageOptions);

        TextView authorTextView = (TextView) view.findViewById(R.id.gallery_author);

        // Expects the context to be a BaseSherlockActivity for its DAO session; unique() yields
        // null when no translation exists for this language.
        MultimediaTranslation multimediaTranslation = ((BaseSherlockActivity) context).getDaoSession().getMultimediaTranslationDao().queryBuilder().where(
				MultimediaTranslationDao.Properties.MultimediaId.eq(object.getMultimediaList().get(position).getId()),
				MultimediaTranslationDao.Properties.Lang.eq(LangUtils.getCurrentLangString())
			).unique();
        
        // The caption is set unless the author is non-null and zero-length; it is the title, a
        // space, then the author, so title T with author A gives "T A", and with no author it
        // gives "T ".
        if (object.getMultimediaList().get(position) == null || object.getMultimediaList().get(position).getAuthor() == null ||
                object.getMultimediaList().get(position).getAuthor().compareTo("") != 0) {
            String text = "";
            if (object.getMultimediaList().get(position).getAuthor() != null) {
                text = object.getMultimediaList().get(position).getAuthor();
            }
            if (multimediaTranslation != null && multimediaTranslation.getTitle() != null) {
            	text = multimediaTranslation.getTitle() + " " + text;
            }
            authorTextView.setText(text);
        }
        ((ViewPager) container).addView(view);
        // The inflated page is the key passed back to isViewFromObject and destroyItem.
        return view;

    }

    /**
     * Removes the page's view, which is the key returned by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

}
