package providers;

/**
 * Supplies an instance on request (FlagStoreProvider gives a new FlagStore each time).
 */
public interface InstanceProvider {
    Object provide();
}
