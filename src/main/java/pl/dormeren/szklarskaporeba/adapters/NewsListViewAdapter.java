/*
 * Shows news entries as list rows, with the title on the first line and the date on the second,
 * and reuses recycled rows through a ViewHolder kept in each row's tag. The caller's list is held
 * directly, so each redraw reflects that list as it stands.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.News;
import pl.dormeren.szklarskaporeba.R;

public class NewsListViewAdapter extends BaseAdapter
{
	private Context context;
	private List<News> news = new ArrayList<News>();
	private LayoutInflater layoutInflater;

	public NewsListViewAdapter(Context context, List<News> objects)
	{
		this.context = context;

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		news = objects;
	}

	@Override
	public int getCount()
	{
		return news.size();
	}

	@Override
	public Object getItem(int i)
	{
		return news.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Row ids come from the news entry's own id.
		return news.get(i).getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		ViewHolder viewHolder;

		News newsItem = news.get(i);

		// A row is inflated only when none is recycled, and its child views are cached in the
		// holder tag.
		if (view == null)
		{
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_list_row, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.firstLine = (TextView) view.findViewById(R.id.list_row_first_line);
			viewHolder.secondLine = (TextView) view.findViewById(R.id.list_row_second_line);
			viewHolder.image = (ImageView) view.findViewById(R.id.list_row_image);
			view.setTag(viewHolder);
		}

		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		// Title and date are set on every call so a recycled row never keeps an older entry's
		// text; the cached image view isn't set here.
		viewHolder.firstLine.setText(newsItem.getTitle());
		viewHolder.secondLine.setText(newsItem.getDate());

		return view;
	}

	static class ViewHolder
	{
		TextView firstLine;
		TextView secondLine;
		ImageView image;
	}

}
