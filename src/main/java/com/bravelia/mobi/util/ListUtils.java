/*
 * Guards list access with isValidIndex, which rejects a null list, a negative index and an index
 * at or past the size. getOrNull and select build on that check, and selectByIndexes is the same
 * call as select.
 */
package com.bravelia.mobi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Index-based list access that never throws for a null list or an index out of range.
 */
public class ListUtils {

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Null when the index is out of range or the list is null.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    /**
     * Picks the items at the given positions, in the order of the positions; null and
     * out-of-range positions are skipped.
     */
    public static <T> List<T> select(List<T> list, List<Integer> indexes) {
        List<T> result = new ArrayList<>();
        // Duplicate positions pick the same item again, so [0, 0] gives two entries. The result is
        // always a new list, never the input.
        int size = CollectionUtils.size(indexes);
        for (int i = 0; i < size; i++) {
            Integer index = indexes.get(i);
            if (index != null && isValidIndex(list, index)) {
                result.add(list.get(index));
            }
        }
        return result;
    }

    public static <T> List<T> selectByIndexes(List<T> list, List<Integer> indexes) {
        return select(list, indexes);
    }
}
