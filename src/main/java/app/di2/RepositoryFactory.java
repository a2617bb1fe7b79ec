/*
 * Supplies the ServerClock that SdkModule.serverClock builds from an InfoApi and a LogSink.
 * Several sibling factories here, such as ConfigFactory2, EngineFactory and SyncFactory, take a
 * ServerClock as input. get() resolves the InfoApi first, then the LogSink, and delegates to the
 * static provideRepository.
 */
package app.di2;

import javax.inject.Provider;

import api.InfoApi;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import clock.ServerClock;
import sdk.di.SdkModule;

public final class RepositoryFactory implements Provider {
    private final SdkModule module;

    private final Provider<InfoApi> apiSettingsProvider;

    private final Provider<LogSink> dispatcherProvider;

    public RepositoryFactory(SdkModule module, Provider<InfoApi> apiSettingsProvider, Provider<LogSink> dispatcherProvider) {
        this.module = module;
        this.apiSettingsProvider = apiSettingsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public ServerClock get() {
        return RepositoryFactory.provideRepository(this.module, this.apiSettingsProvider.get(), this.dispatcherProvider.get());
    }

    public static ServerClock provideRepository(SdkModule module, InfoApi infoApi, LogSink logSink) {
        // A null ServerClock from the module raises NullPointerException instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(module.serverClock(infoApi, logSink));
    }

    public static RepositoryFactory create(SdkModule module, Provider<InfoApi> apiSettingsProvider, Provider<LogSink> dispatcherProvider) {
        return new RepositoryFactory(module, apiSettingsProvider, dispatcherProvider);
    }
}
