/*
 * Shows filters as list rows, each with the filter's name in the current language. Each row's icon
 * is loaded by ImageLoader from the 256-size filter photo URL using categoryImageOptions, and rows
 * are recycled through a ViewHolder kept in each row's tag.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Filter;
import pl.norririo.library.models.FilterTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class FilterListViewAdapter extends BaseAdapter {
    private final List<Filter> filters;
    private final Context context;
    private Handler handler = new Handler();
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100));
    private List<Long> downloadList = new ArrayList<Long>();

    public FilterListViewAdapter(Context context, List<Filter> objects) {
        this.context = context;
        this.filters = objects;
    }

    static class ViewHolder {
        TextView firstLine;
        ImageView image;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return filters != null ? filters.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.filter_list_row, parent, false);

            holder = new ViewHolder();
            holder.firstLine = (TextView) rowView.findViewById(R.id.list_row_first_line);
            holder.image = (ImageView) rowView.findViewById(R.id.list_row_image);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Filter filter = filters.get(position);
        if (filter != null) {

        	FilterTranslation filterTranslation = filter.getFilterTranslationByLang(LangUtils.getCurrentLangString());
            holder.firstLine.setText(filterTranslation.getName());

            // ImageLoader ties the request to this ImageView, so a recycled row's earlier load
            // gives way to the new one.
            ImageLoader.getInstance().displayImage(
                    WebUtils.getFilterPhotoWithParams((int) filters.get(position).getId(), WebConstants.PHOTO_SIZE.GEO_256),
                    holder.image, UniversalImageUtils.categoryImageOptions);

        }
        return rowView;
    }
}
