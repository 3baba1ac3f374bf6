/*
 * Null-tolerant size and emptiness checks for collections, maps and arrays, all built on the three
 * size overloads; sizeOf, count, hasItems and the emptiness methods only delegate. Null and an
 * empty container give the same answers, so callers cannot tell them apart here.
 */
package com.bravelia.mobi.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe sizes and emptiness checks; a null collection, map or array has size 0.
 */
public class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * The generic T[] parameter takes object arrays only; primitive arrays such as int[] do not
     * match this overload.
     */
    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int sizeOf(Map<?, ?> map) {
        return size(map);
    }

    public static <T> int sizeOf(T[] array) {
        return size(array);
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return size(map) == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return size(array) == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean hasItems(Collection<?> collection) {
        return isNotEmpty(collection);
    }
}
