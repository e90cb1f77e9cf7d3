/*
 * Orders filters by their Integer sequence value.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Filter;

/**
 * Ascending sequence. Filters without a sequence sort last.
 */
public class FilterOrderComparator implements Comparator<Filter> {
    @Override
    public int compare(Filter lhs, Filter rhs) {
        Integer s1 = lhs.getSequence();
        Integer s2 = rhs.getSequence();
        // Two null sequences compare equal, so a stable sort keeps their input order; for example
        // 3, null, 1 sorts to 1, 3, null.
        return s1 == null ? (s2 == null ? 0 : 1) : (s2 == null ? -1 : s1.compareTo(s2));
    }
}
