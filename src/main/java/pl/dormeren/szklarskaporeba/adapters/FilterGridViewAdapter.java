/*
 * Shows filters in a grid, each cell holding the filter's name in the current language and its
 * icon. The icon is decoded from a per-filter PNG path from FileUtils when that file exists.
 * Otherwise, when the device is connected, a BitmapDownloaderTask is started with the 128-size
 * photo URL and that same path. When the device is offline and no cached file exists, the cell's
 * image is left as it is.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Filter;
import pl.norririo.library.models.FilterTranslation;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.dormeren.szklarskaporeba.R;

public class FilterGridViewAdapter extends BaseAdapter {
    private final List<Filter> filters;
    private final Context context;
    private Handler handler = new Handler();
    /**
     * Runs two threads with a bounded queue of 100 tasks; under the default rejection policy, a
     * submission beyond that throws.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100));
    private List<Long> downloadList = new ArrayList<Long>();

    public FilterGridViewAdapter(Context context, List<Filter> objects) {
        this.context = context;
        this.filters = objects;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return filters != null ? filters.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;

        // Inflates a cell and caches its views only when the cell is new; a recycled cell brings
        // its ViewHolder in the tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.grid_element, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) rowView.findViewById(R.id.grid_element_title);
            holder.image = (ImageView) rowView.findViewById(R.id.grid_element_image);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Filter filter = filters.get(position);

        if (filter != null) {
        	FilterTranslation filterTranslation = filter.getFilterTranslationByLang(LangUtils.getCurrentLangString());
            holder.title.setText(filterTranslation.getName());

            // use the cached icon if present, otherwise download it into the cache
            File f = new File(FileUtils.getIconPath(context, (int) filter.getId(), WebConstants.FILE_EXTENSION.PNG));
            // Decodes the file synchronously on the thread calling getView, which is the UI
            // thread.
            if (f.exists()) {
                holder.image.setImageBitmap(BitmapFactory.decodeFile(f.toString()));
            } else {
                // Without a connection nothing is loaded, so a recycled cell keeps whatever image
                // it already shows.
                if (NetworkUtils.isConnected(context)) {
                    new BitmapDownloaderTask(holder.image).execute(WebUtils.getFilterPhotoWithParams((int) filter.getId(), WebConstants.PHOTO_SIZE.GEO_128),
                            FileUtils.getIconPath(context, (int) filter.getId(), WebConstants.FILE_EXTENSION.PNG));
                }
            }

        }

        return rowView;
    }
}
