package fonts;

/**
 * Font styles as ints: 0 normal, 1 italic.
 */
public final class FontStyle {
    private FontStyle() {
    }

    public static final class FontStyleDefaults {
        public static int getDefault() {
            return 0;
        }
    }
}
