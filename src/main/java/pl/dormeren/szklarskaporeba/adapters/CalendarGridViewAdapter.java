/*
 * Lays out the month current at construction as a 42-cell grid and maps each cell to a day of that
 * month. getView draws the day numbers and hides cells outside the month. getItem and getEvents
 * match a cell against the start and end dates of each EventHolder in events. getSelectedDate
 * turns a cell into a Date. events has no initial value here, so it must be assigned before
 * getItem or getEvents runs.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.dormeren.szklarskaporeba.R;

public class CalendarGridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * month is zero-based as Calendar returns it. All three are fixed at construction, so the grid
	 * stays on that month.
	 */
	int day, month, year;
	/**
	 * Keyed by cell position rather than by day number.
	 */
	HashMap<Integer,Boolean> markedDays=new HashMap<Integer, Boolean>();
	List<EventHolder> events;
	MonthDisplayHelper helper;
	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Holds one event's inclusive date range and two ids; getItem prints objectId and itemId for
	 * each matching event.
	 */
	public class EventHolder {
		private int objectId;
		private Date dateStart;
		private Date dateEnd;
		private int itemId;

		public EventHolder(int objectId, Date dateStart, Date dateEnd, int itemId) {
			this.objectId = objectId;
			this.dateStart = dateStart;
			this.dateEnd = dateEnd;
			this.itemId = itemId;
		}

		public int getObjectId() {
			return objectId;
		}

		public void setObjectId(int objectId) {
			this.objectId = objectId;
		}

		public Date getDateStart() {
			return dateStart;
		}

		public void setDateStart(Date dateStart) {
			this.dateStart = dateStart;
		}

		public Date getDateEnd() {
			return dateEnd;
		}

		public void setDateEnd(Date dateEnd) {
			this.dateEnd = dateEnd;
		}

		public int getItemId() {
			return itemId;
		}

		public void setItemId(int itemId) {
			this.itemId = itemId;
		}
	}

	int offset;
	int days;

	public CalendarGridViewAdapter(Context context) {

		super();
		this.context = context;

		Calendar cal = Calendar.getInstance();
		year 		= cal.get(Calendar.YEAR);
		month 		= cal.get(Calendar.MONTH);
		day 		= cal.get(Calendar.DAY_OF_MONTH);
		// All methods use the same cell-to-day rule: day = position - offset + 2, shown while
		// position + 1 runs from offset to offset + days - 1, where offset is one more than the
		// blank cells before day 1. With offset 3 and 31 days, cell 2 is day 1 and cell 32 is
		// day 31.
		helper = new MonthDisplayHelper(year, month);
		offset = helper.getOffset() + 1;
		days = helper.getNumberOfDaysInMonth();
		System.out.println("year = " + year + "\nmonth = " + month
				+ "\noffset = " + helper.getOffset() + "\ndays = "
				+ helper.getNumberOfDaysInMonth());
	}

	@Override
	public int getCount() {
		// six weeks of seven days
		return 42;
	}

	@Override
	public Object getItem(int position) {
		// Builds "dd-MM-yyyy" for the cell, padding day and month below 10. With offset 3,
		// position 5 gives day 4, written "04", and month index 2 gives "03". Cells outside the
		// month still get a date part built from their out-of-range number, but no events.
		String ret = "";
		if (position - (offset - 2) < 10)
			ret += "0" + (position - (offset - 2));
		else
			ret += (position - (offset - 2));

		ret += "-";
		if (month + 1 < 10)
			ret += "0" + (month + 1);
		else
			ret += (month + 1);

		ret += "-" + year;

		// Days compare as yyyy * 10000 + zero-based month * 100 + day of month.
		int cellDay = year * 10000 + month * 100 + position - (offset - 2);
		for (int i = 0; i < events.size(); i++) {
			EventHolder eventHolder = events.get(i);

			Calendar dateStart = Calendar.getInstance();
			dateStart.setTime(eventHolder.getDateStart());

			Calendar dateEnd = Calendar.getInstance();
			dateEnd.setTime(eventHolder.getDateEnd());

			// Month stays below 12 and day below 32, so the encoding keeps calendar order. Day 31
			// of month index 0 gives yyyy0031, which sorts before day 1 of month index 1 at
			// yyyy0101.
			int dayStart = dateStart.get(Calendar.YEAR) * 10000 + dateStart.get(Calendar.MONTH) * 100 + dateStart.get(Calendar.DAY_OF_MONTH);
			int dayEnd = dateEnd.get(Calendar.YEAR) * 10000 + dateEnd.get(Calendar.MONTH) * 100 + dateEnd.get(Calendar.DAY_OF_MONTH);

			// An event matches a cell of the shown month when the cell's day lies between its
			// start and end day, inclusive.
			if (position + 1 >= offset && position + 1 <= offset + days - 1) {

				System.out.println(position + 1 + "'");
				if (cellDay >= dayStart
						&& cellDay <= dayEnd) {

					// Each matching event adds a line with its object id and item id, in list
					// order.
					ret += "\n" + eventHolder.objectId + " "
							+ eventHolder.getItemId();
				}
			}

		}

		return ret;
	}
	
	/**
	 * Uses the same matching rule as getItem but returns the holders; cells outside the month give
	 * an empty list.
	 */
	public List<EventHolder> getEvents(int position){
		List<EventHolder>ret=new ArrayList<EventHolder>();
		int cellDay = year * 10000 + month * 100 + position - (offset - 2);
		
		for (int i = 0; i < events.size(); i++) {
			EventHolder eventHolder = events.get(i);

			Calendar dateStart = Calendar.getInstance();
			dateStart.setTime(eventHolder.getDateStart());

			Calendar dateEnd = Calendar.getInstance();
			dateEnd.setTime(eventHolder.getDateEnd());

			int dayStart = dateStart.get(Calendar.YEAR) * 10000 + dateStart.get(Calendar.MONTH) * 100 + dateStart.get(Calendar.DAY_OF_MONTH);
			int dayEnd = dateEnd.get(Calendar.YEAR) * 10000 + dateEnd.get(Calendar.MONTH) * 100 + dateEnd.get(Calendar.DAY_OF_MONTH);

			if (position + 1 >= offset && position + 1 <= offset + days - 1) {

				System.out.println(position + 1 + "'");
				if (cellDay >= dayStart
						&& cellDay <= dayEnd) {
					ret.add(eventHolder);
				}
			}

		}
		return ret;
		
	}

	public boolean isMarked(int position) {
		// The range check keeps marks on blank cells from counting.
		if (position + 1 >= offset && position + 1 <= offset + days - 1 && markedDays.containsKey(position))
			return true;
		return false;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View gridView = convertView;

		// Recycled cells keep their view; new ones are inflated without a parent.
		if (convertView == null) {

			gridView = new View(context);

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			gridView = layoutInflater.inflate(R.layout.event_grid_cell, null);

		}

		TextView dayTextView = (TextView) gridView.findViewById(R.id.day);
		// Replaced for cells inside the month; hidden cells keep it but are invisible.
		dayTextView.setText("1");
		// cells before and after the current month stay hidden
		if (position + 1 < offset) {
			dayTextView.setVisibility(View.INVISIBLE);
			dayTextView.setBackgroundResource(R.color.white);
		} else if (position + 1 > offset + days - 1) {
			dayTextView.setVisibility(View.INVISIBLE);
			dayTextView.setBackgroundResource(R.color.white);
		} else {
			dayTextView.setText("" + (position - (offset - 2)));
			dayTextView.setVisibility(View.VISIBLE);
		}

		return gridView;
	}
	/**
	 * Returns null for cells outside the month. Calendar.set leaves the millisecond field alone,
	 * so the Date carries the millisecond value from getInstance on top of midnight.
	 */
	public Date getSelectedDate(int position) {
		Date selectedDate = null;
		int day=position-(offset-2);
		if (position + 1 >= offset && position + 1 <= offset + days - 1) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, 0, 0, 0);
			selectedDate = new Date(cal.getTimeInMillis());
		}
		System.out.println(year);

		System.out.println();
		return selectedDate;

	}

}
