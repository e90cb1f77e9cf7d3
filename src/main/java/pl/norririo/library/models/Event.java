/*
 * Holds one event row (item id, start and end date strings, object id, renew count) and lazily
 * loads its Item through the DAO session that __setDaoSession supplies. That same session backs
 * delete, update and refresh, which throw once the entity is detached. The date strings are parsed
 * with the shared static formats and cached, and getPreparedDate builds a display string from
 * those parsed dates once and keeps it. The nested comparators order events by raw start string,
 * item distance, translated item name or parsed start date.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.library.utils.LangUtils;

/**
 * DAO mapped entity.
 */
public class Event implements Serializable {

	/**
	 * Foreign key of the related Item; getItem loads by this value and setItem overwrites it.
	 */
	private long itemId;
	private String dateStart;
	private String dateEnd;
	private Long objectId;
	private int renew;

	/**
	 * Shared by every Event; dateStart and dateEnd are expected in this pattern, otherwise the
	 * parsed getters return null.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat shorterDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Output-only formats; month names come from the default locale.
	 */
	public static SimpleDateFormat prettyDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
	public static SimpleDateFormat shorterPrettyDateFormat = new SimpleDateFormat("dd MMM yyyy");

	/**
	 * Filled on the first getPreparedDate call and never cleared, so later date changes do not
	 * alter it.
	 */
	private String preparedDate = null;

	private Date parsedDateStart = null;
	private Date parsedDateEnd = null;

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient EventDao myDao;

	/**
	 * Cached Item, valid only while item__resolvedKey equals itemId.
	 */
	private Item item;

	private Long item__resolvedKey;

	public Event()
	{
	}

	public Event(long itemId, String dateStart, String dateEnd, Long objectId, int renew)
	{
		this.itemId = itemId;
		this.dateStart = dateStart;
		this.dateEnd = dateEnd;
		this.objectId = objectId;
		this.renew = renew;
	}

	/**
	 * Equality uses only itemId, so two events for the same item with different dates are equal;
	 * hashCode hashes the same field to stay consistent.
	 */
	@Override
	public boolean equals(Object o)
	{
		return ((Event) o).itemId == this.itemId;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves.
		return (int) (itemId ^ (itemId >>> 32));
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		// A null session also clears myDao, after which getItem, delete, update and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getEventDao() : null;
	}

	public long getItemId()
	{
		return itemId;
	}

	public void setItemId(long itemId)
	{
		this.itemId = itemId;
	}

	public String getDateStart()
	{
		return dateStart;
	}

	public void setDateStart(String dateStart)
	{
		this.dateStart = dateStart;
	}

	public String getDateEnd()
	{
		return dateEnd;
	}

	public void setDateEnd(String dateEnd)
	{
		this.dateEnd = dateEnd;
	}

	public Long getObjectId()
	{
		return objectId;
	}

	public void setObjectId(Long objectId)
	{
		this.objectId = objectId;
	}

	public int getRenew()
	{
		return renew;
	}

	public void setRenew(int renew)
	{
		this.renew = renew;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public Item getItem()
	{
		// Reloads when never resolved or when setItemId changed the key since the last load.
		if (item__resolvedKey == null || !item__resolvedKey.equals(itemId)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ItemDao targetDao = daoSession.getItemDao();
			item = targetDao.load(itemId);
			item__resolvedKey = itemId;
		}
		return item;
	}

	public void setItem(Item item)
	{
		if (item == null) {
			throw new DaoException("To-one property 'itemId' has not-null constraint; cannot set to-one to null");
		}
		this.item = item;
		// Copies the item's id so the key and the cached object match and the next getItem does
		// not query.
		itemId = item.getId();
		item__resolvedKey = itemId;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public Date getParsedDateStart()
	{
		// A successful parse is cached and later setDateStart calls do not clear it. A failed
		// parse leaves null, so parsing is tried again on each call. A null string gives null.
		if (parsedDateStart == null && this.dateStart != null) {
			try {
				parsedDateStart = dateFormat.parse(this.dateStart);
			} catch (ParseException e) {
			}
		}
		return parsedDateStart;
	}

	/**
	 * Same caching and retry rules as getParsedDateStart.
	 */
	public Date getParsedDateEnd()
	{
		if (parsedDateEnd == null && this.dateEnd != null) {
			try {
				parsedDateEnd = dateFormat.parse(this.dateEnd);
			} catch (ParseException e) {
			}
		}
		return parsedDateEnd;
	}

	/**
	 * Relies on both dates parsing; the result is cached on first success.
	 */
	public String getPreparedDate()
	{
		if (preparedDate != null) {
			return preparedDate;
		} else {
			Date parsedDateStart = getParsedDateStart();
			Date parsedDateEnd = getParsedDateEnd();
			Calendar cStart = Calendar.getInstance();
			cStart.setTime(parsedDateStart);
			Calendar cEnd = Calendar.getInstance();
			cEnd.setTime(parsedDateEnd);
			// Same instant: a start at exactly 00:00:00 shows only the date, while any other time
			// shows the raw dateStart string unformatted.
			if (parsedDateStart.compareTo(parsedDateEnd) == 0) {
				if (cStart.get(Calendar.HOUR_OF_DAY) == 0 && cStart.get(Calendar.MINUTE) == 0 && cStart.get(Calendar.SECOND) == 0) {
					preparedDate = shorterPrettyDateFormat.format(parsedDateStart);
				} else {
					preparedDate = getDateStart();
				}
			} else {
				// Different instants with a midnight start: a range of dates when the end falls on
				// another day of year, else just the start date; for example, 00:00 start and end
				// two days later gives "date - date".
				if (cStart.get(Calendar.HOUR_OF_DAY) == 0 && cStart.get(Calendar.MINUTE) == 0 && cStart.get(Calendar.SECOND) == 0) {
					if (cStart.get(Calendar.DAY_OF_YEAR) != cEnd.get(Calendar.DAY_OF_YEAR)) {
						preparedDate = shorterPrettyDateFormat.format(parsedDateStart) + " - " + shorterPrettyDateFormat.format(parsedDateEnd);
					} else {
						preparedDate = shorterPrettyDateFormat.format(parsedDateStart);
					}
				} else {
					// Start not at midnight, so both ends are shown with their times.
					preparedDate = prettyDateFormat.format(parsedDateStart) + " - " + prettyDateFormat.format(parsedDateEnd);
				}
			}
			return preparedDate;
		}
	}

	public enum SORT_TYPE {
		DISTANCE, DATE, NONE
	}

	public static SORT_TYPE GLOBAL_SORT_TYPE = SORT_TYPE.DATE;

	public static class EventDateComparator implements Comparator<Event>
	{
		@Override
		public int compare(Event lhs, Event rhs)
		{
			// Plain string order; with the zero-padded yyyy-MM-dd HH:mm pattern it matches
			// chronological order.
			return lhs.dateStart.compareTo(rhs.dateStart);
		}
	}

	public static class EventDistanceComparator implements Comparator<Event>
	{
		@Override
		public int compare(final Event lhs, final Event rhs)
		{
			// Ascending by item distance; each getItem may hit the database and needs an attached
			// session.
			return lhs.getItem().getDistance() > rhs.getItem().getDistance() ? 1 : (lhs.getItem().getDistance() < rhs.getItem().getDistance() ? -1 : 0);
		}
	}

	public static class EventNameComparator implements Comparator<Event>
	{
		@Override
		public int compare(final Event lhs, final Event rhs)
		{
			// Names come from the current language's translation, compared ignoring case.
			return String.CASE_INSENSITIVE_ORDER.compare(
					lhs.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(),
					rhs.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
		}
	}

	public static class EventStartDateComparator implements Comparator<Event>
	{
		@Override
		public int compare(final Event lhs, final Event rhs)
		{
			final Date d1 = lhs.getParsedDateStart();
			final Date d2 = rhs.getParsedDateStart();
			// Events whose start does not parse sort last. For example, d1 null and d2 set gives
			// 1. Two starts that do not parse, or are null, compare equal.
			return d1 == null && d2 == null ? 0 : (d1 == null ? 1 : (d2 == null ? -1 : d1.compareTo(d2)));
		}
	}
}
