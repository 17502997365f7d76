/*
 * Bounds-checked list helpers that treat a null list as empty and return null or do nothing
 * instead of throwing on out-of-range indexes.
 */
package com.hihonor.shortplay.common.util;

import java.util.List;

public class ArrayUtil {

    /**
     * Example: for a list of size 3, indexes 0 to 2 return their elements, while -1 or 3 give
     * null, as does a stored null element.
     */
    public static <T> T get(List<T> list, int index) {
        if (isEmpty(list)) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        int size = getSize(list);
        if (index > size - 1) {
            return null;
        }
        return list.get(index);
    }

    public static void remove(List list, int index) {
        if (isEmpty(list)) {
            return;
        }
        int size = getSize(list);
        if (index < size && index >= 0) {
            list.remove(index);
        }
    }

    public static int getSize(List list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
