/*
 * Backs a sort-choice spinner with plain strings, using one layout for the closed spinner and a
 * separate row layout for its drop-down list. Each position's id is the position itself.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dormeren.szklarskaporeba.R;

public class SortSpinnerAdapter extends BaseAdapter
{
	Context context;
	List<String> sortTypes;

	public SortSpinnerAdapter(Context context, List<String> sortTypes)
	{
		this.sortTypes = sortTypes;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return sortTypes.size();
	}

	@Override
	public Object getItem(int i)
	{
		return sortTypes.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Options have no ids of their own, so the position stands in for one.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_chosen_list_row, viewGroup, false);
		}

		// The closed spinner hides the regular first line and shows the option in the smaller text
		// view instead.
		view.findViewById(R.id.list_row_first_line).setVisibility(View.GONE);

		TextView t = (TextView) view.findViewById(R.id.list_row_first_line_smaller);
		t.setVisibility(View.VISIBLE);
		t.setText(sortTypes.get(i));
		return view;
	}

	@Override
	public View getDropDownView(int i, View view, ViewGroup viewGroup)
	{
		// The drop-down rows use a different layout, and the option goes on its regular first
		// line.
		if (view == null)
		{
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_list_row, viewGroup, false);
		}

		TextView t = (TextView) view.findViewById(R.id.list_row_first_line);
		t.setText(sortTypes.get(i));

		return view;
	}
}
