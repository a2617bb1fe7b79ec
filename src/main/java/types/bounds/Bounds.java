/*
 * Holds an immutable pair of lower and upper values of any type, where either may be null.
 * Equality and hash use both values. The two ...Bound getters return the same fields as getLower
 * and getUpper.
 */
package types.bounds;

import kotlin.jvm.internal.Intrinsics;

public final class Bounds<T> {
    private final T lower;
    private final T upper;

    public Bounds(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public final T getLower() {
        return this.lower;
    }

    public final T getUpper() {
        return this.upper;
    }

    public final T getLowerBound() {
        return this.lower;
    }

    public final T getUpperBound() {
        return this.upper;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bounds)) {
            return false;
        }
        Bounds bounds = (Bounds) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this side's
        // value.
        return Intrinsics.areEqual(this.lower, bounds.lower) && Intrinsics.areEqual(this.upper, bounds.upper);
    }

    public int hashCode() {
        T lowerValue = this.lower;
        // A null side counts as 0: with lower hash 3 and upper hash 5 the result is 3*31+5 = 98.
        int result = (lowerValue == null ? 0 : lowerValue.hashCode()) * 31;
        T upperValue = this.upper;
        return result + (upperValue != null ? upperValue.hashCode() : 0);
    }

    public String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ')';
    }
}
