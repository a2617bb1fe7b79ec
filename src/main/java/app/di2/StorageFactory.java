/*
 * Supplies the TrackerWarningsStore from SdkModule.warningManager. The module is its only input,
 * and a null result raises NullPointerException instead of being returned.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import app.journey.TrackerWarningsStore;
import sdk.di.SdkModule;

public final class StorageFactory implements Provider {
    private final SdkModule module;

    public StorageFactory(SdkModule module) {
        this.module = module;
    }

    public static StorageFactory create(SdkModule module) {
        return new StorageFactory(module);
    }

    @Override
    public TrackerWarningsStore get() {
        // Nothing is cached; each call goes back to the module.
        return StorageFactory.provideStorage(this.module);
    }

    public static TrackerWarningsStore provideStorage(SdkModule module) {
        return Preconditions.checkNotNullFromProvides(module.warningManager());
    }
}
