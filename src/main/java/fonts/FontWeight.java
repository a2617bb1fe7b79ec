package fonts;

/**
 * A font weight from 1 to 1000; the default is the normal weight, 400.
 */
public final class FontWeight {
    private final int weight;

    public FontWeight(int weight) {
        this.weight = weight;
    }

    public static final class FontWeightDefaults {
        private static final FontWeight NORMAL = new FontWeight(400);

        public static FontWeight getDefault() {
            return NORMAL;
        }
    }
}
