/*
 * Backs a category spinner whose first entry is a fixed "all" choice with id -1. The given
 * categories follow in their order, each named in the current language. The closed spinner uses
 * one layout and switches to a smaller title when the context is an EventListActivity or
 * TripListActivity; the open list uses a second layout.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.EventListActivity;
import pl.dormeren.szklarskaporeba.activities.TripListActivity;

public class CategorySpinnerAdapter extends BaseAdapter {

	Context context;
	List<ItemCategory> itemCategories=new ArrayList<ItemCategory>();
	

	List<Category> categories=new ArrayList<Category>();
	
	public CategorySpinnerAdapter(Context context,List<ItemCategory> itemCategories){
		this.itemCategories=itemCategories;
		this.context=context;
		for(ItemCategory ic:itemCategories){
			// Names are read once here, so a later language change shows only after a new adapter
			// is built.
			categories.add(new Category(ic.getId(), ic.getItemCategoryTranslationByLang(LangUtils.getCurrentLangString()).getName()));
		}
		// Inserted after the loop, so position 0 is "all" and position n is itemCategories.get(n -
		// 1).
		categories.add(0,new Category(-1, context.getString(R.string.all)));
	}
	private class Category{
		long id;
		String name;
		private Category(long id,String name){
			this.id=id;
			this.name=name;
		}
		private long getId(){
			return this.id;
		}
		private String getName(){
			return this.name;
		}
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}
	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Returns the category id, or -1 for the "all" entry.
		return categories.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View spinView = convertView;

		if (convertView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			spinView = layoutInflater.inflate(R.layout.spinner_chosen_list_row, parent,false);
		}
		
		TextView title;
		// Reapplied on every call, so a recycled view gets the same swap.
		if(context instanceof EventListActivity|| context instanceof TripListActivity){
			spinView.findViewById(R.id.list_row_first_line).setVisibility(View.GONE);
			title=(TextView) spinView.findViewById(R.id.list_row_first_line_smaller);
			title.setVisibility(View.VISIBLE);
		}
		else title=(TextView) spinView.findViewById(R.id.list_row_first_line);
		title.setText(categories.get(position).getName());
		

		return spinView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View spinView = convertView;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			spinView = layoutInflater.inflate(R.layout.spinner_list_row, parent,false);
		}
		TextView title = (TextView) spinView.findViewById(R.id.list_row_first_line);

		title.setText(categories.get(position).getName());

		return spinView;
	}
}
