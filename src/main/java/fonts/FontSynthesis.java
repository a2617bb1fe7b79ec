package fonts;

/**
 * Which missing faces may be synthesized, as ints: 0 none, 1 all, 2 weight only, 3 style only.
 */
public final class FontSynthesis {
    private FontSynthesis() {
    }

    public static final class FontSynthesisDefaults {
        public static int getDefault() {
            return 1;
        }
    }
}
