/*
 * Orders events by their parsed start date.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;
import java.util.Date;

import pl.norririo.library.models.Event;

/**
 * Earliest start first. Events whose start does not parse ("yyyy-MM-dd HH:mm") sort last.
 */
public class EventDateComparator implements Comparator<Event> {
    @Override
    public int compare(Event lhs, Event rhs) {
        Date d1 = lhs.getParsedDateStart();
        Date d2 = rhs.getParsedDateStart();
        // A null start compares as greater, so with one dated and one undated event the dated one
        // comes first; two nulls compare equal.
        return d1 == null ? (d2 == null ? 0 : 1) : (d2 == null ? -1 : d1.compareTo(d2));
    }
}
