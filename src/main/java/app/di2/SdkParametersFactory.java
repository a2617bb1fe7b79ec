/*
 * Exposes SdkModule.sdkParameters as a Provider of ZalririxSdkParameters. Several factories in
 * this package, such as EngineFactory and the Retrofit factories, take this type through a
 * Provider.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the ZalririxSdkParameters read from the module through getSdkParameters. No other
 * dependency is resolved.
 */
public final class SdkParametersFactory implements Provider {
    private final SdkModule module;

    public SdkParametersFactory(SdkModule module) {
        this.module = module;
    }

    public static ZalririxSdkParameters provideSdkParameters(SdkModule module) {
        // A null from sdkParameters raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.sdkParameters());
    }

    public static SdkParametersFactory create(SdkModule module) {
        return new SdkParametersFactory(module);
    }

    @Override
    public ZalririxSdkParameters get() {
        return SdkParametersFactory.provideSdkParameters(this.module);
    }
}
