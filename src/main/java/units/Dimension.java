package units;

/**
 * A length in density-independent pixels, carried as its float value.
 */
public final class Dimension {
    private Dimension() {
    }

    public static float of(float value) {
        return value;
    }
}
