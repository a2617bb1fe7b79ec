/*
 * Adapts SdkModule.sdkParametersStorage to a Provider. get() fetches SharedPreferences from
 * preferencesProvider and passes them, with the module, to the static provideParametersStorage,
 * which callers already holding SharedPreferences may also call directly.
 */
package app.di2;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the ZalririxSdkParametersStorage that SdkModule builds over SharedPreferences.
 */
public final class ParametersStorageFactory implements Provider {
    private final SdkModule module;

    private final Provider<SharedPreferences> preferencesProvider;

    public ParametersStorageFactory(SdkModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static ZalririxSdkParametersStorage provideParametersStorage(SdkModule module, SharedPreferences preferences) {
        // checkNotNullFromProvides throws NullPointerException if sdkParametersStorage returns
        // null, so neither entry point yields null.
        return Preconditions.checkNotNullFromProvides(module.sdkParametersStorage(preferences));
    }

    public static ParametersStorageFactory create(SdkModule module, Provider<SharedPreferences> preferencesProvider) {
        return new ParametersStorageFactory(module, preferencesProvider);
    }

    @Override
    public ZalririxSdkParametersStorage get() {
        // SharedPreferences are resolved and the module invoked on each call.
        return ParametersStorageFactory.provideParametersStorage(this.module, this.preferencesProvider.get());
    }
}
