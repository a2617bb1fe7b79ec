package mathutil

/**
 * Common base for the math functions.
 */
internal open class MathBase {
    companion object {
        /**
         * Rounds a Double number to an integer.
         *
         * Unlike with plain Math.round(), values out of Int range are handled properly.
         */
        @JvmStatic
        fun roundDoubleToInt(x: Double): Int =
            when {
                // NaN has no integer value, so it is rejected here instead of becoming 0 as
                // Math.round would return.
                x.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                // Math.round(Double) returns a Long, so without these clamps toInt() would wrap.
                // For example, 3e9 gives Int.MAX_VALUE, not a negative number.
                x > Int.MAX_VALUE -> Int.MAX_VALUE
                x < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(x).toInt()
            }

        /**
         * Rounds a Float number to an integer, rejecting NaN.
         */
        @JvmStatic
        fun roundFloatToInt(x: Float): Int =
            when {
                // The Float overload of Math.round already returns an Int clamped to Int range, so
                // only NaN needs handling.
                x.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                else -> Math.round(x)
            }

        /**
         * Returns -1 if the argument is negative, 1 if it's positive.
         */
        @JvmStatic
        fun signOfInt(x: Int): Int =
                if (x < 0) -1 else if (x > 0) 1 else 0

        /**
         * Returns -1 if the argument is negative, 1 if it's positive.
         */
        @JvmStatic
        fun signOfLong(x: Long): Int =
                if (x < 0) -1 else if (x > 0) 1 else 0

    }
}
