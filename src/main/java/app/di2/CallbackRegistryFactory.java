/*
 * Adapts SdkModule.clockInfoProvider to the Provider interface so the graph can obtain a
 * CompatibilityChecker lazily. get() resolves the InfoApi first and the LogSink second, then
 * delegates to the static provideCallbackRegistry.
 */
package app.di2;

import javax.inject.Provider;

import api.InfoApi;
import app.compatibility.CompatibilityChecker;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import sdk.di.SdkModule;

/**
 * Supplies the CompatibilityChecker that SdkModule.clockInfoProvider builds from an InfoApi and a
 * LogSink.
 */
public final class CallbackRegistryFactory implements Provider {
    private final SdkModule module;

    private final Provider<InfoApi> apiSettingsProvider;

    /**
     * Yields the LogSink passed as the second argument to clockInfoProvider.
     */
    private final Provider<LogSink> dispatcherProvider;

    public CallbackRegistryFactory(SdkModule module, Provider<InfoApi> apiSettingsProvider, Provider<LogSink> dispatcherProvider) {
        this.module = module;
        this.apiSettingsProvider = apiSettingsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public CompatibilityChecker get() {
        return CallbackRegistryFactory.provideCallbackRegistry(this.module, this.apiSettingsProvider.get(), this.dispatcherProvider.get());
    }

    /**
     * create() and the constructor are interchangeable; create() simply forwards the same three
     * arguments.
     */
    public static CallbackRegistryFactory create(SdkModule module, Provider<InfoApi> apiSettingsProvider, Provider<LogSink> dispatcherProvider) {
        return new CallbackRegistryFactory(module, apiSettingsProvider, dispatcherProvider);
    }

    public static CompatibilityChecker provideCallbackRegistry(SdkModule module, InfoApi infoApi, LogSink logSink) {
        // A null return from clockInfoProvider becomes a NullPointerException here instead of
        // reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.clockInfoProvider(infoApi, logSink));
    }
}
