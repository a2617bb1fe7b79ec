/*
 * Holds two values of one type that set overwrites together. Its equals, hashCode and toString
 * follow the layout of the androidx Pair.
 */
package app.animation.model;

import androidx.core.util.Pair;

public class MutablePair<T> {

    T first;
    T second;

    /**
     * Null-aware equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns true only when o is an androidx Pair whose first and second elements equal this
     * pair's elements.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    /**
     * XORs the two element hashes, with null counting as 0. For example, hashes 5 and 3 give 6.
     */
    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
