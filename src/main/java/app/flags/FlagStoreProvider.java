/*
 * Supplies FlagStore objects through InstanceProvider and builds a new store on every provide
 * call, while create returns whatever the holder class gives back.
 */
package app.flags;

import providers.InstanceProvider;

public final class FlagStoreProvider implements InstanceProvider {

    @Override
    public final Object provide() {
        return new FlagStore();
    }

    public static FlagStoreProvider create() {
        return FlagStoreProviderHolder.getInstance();
    }
}
