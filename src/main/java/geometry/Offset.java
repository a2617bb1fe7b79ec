package geometry;

/**
 * A 2D offset packed into a long: the float bits of x in the high 32 bits, of y in the low.
 */
public final class Offset {
    public static final Companion Companion = new Companion();

    private Offset() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Both halves hold the bits of 0f, so the packed value is 0.
         */
        public long getZero() {
            return 0L;
        }
    }
}
