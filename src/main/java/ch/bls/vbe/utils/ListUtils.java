/*
 * Null-safe emptiness checks for lists; the two methods always return opposite results, and a null
 * list counts as empty.
 */
package ch.bls.vbe.utils;

import java.util.List;

public class ListUtils {

    public static boolean isNotNullAndNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
