package app.flags;

/**
 * Holds the single FlagStoreProvider, made when this class is first used.
 */
final class FlagStoreProviderHolder {
    private static final FlagStoreProvider INSTANCE = new FlagStoreProvider();

    static FlagStoreProvider getInstance() {
        return INSTANCE;
    }
}
