/*
 * Supplies the IdleReasonsListener that SdkModule.trackingIdleMonitor builds from a ServerClock
 * and a LogSink. get() resolves the ServerClock first, then the LogSink, and delegates to the
 * static provideSync, which throws NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Preconditions;
import app.logging.LogSink;
import clock.ServerClock;
import javax.inject.Provider;
import sdk.di.SdkModule;
import tracking.power.IdleReasonsListener;

public final class SyncFactory implements Provider {
    private final SdkModule module;

    private final Provider<ServerClock> repositoryProvider;

    /**
     * Yields the LogSink, the second argument to trackingIdleMonitor. RequestSignerFactory takes
     * the same two types in the opposite order, so the arguments must not be swapped when wiring.
     */
    private final Provider<LogSink> dispatcherProvider;

    public SyncFactory(SdkModule module, Provider<ServerClock> repositoryProvider, Provider<LogSink> dispatcherProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public IdleReasonsListener get() {
        // Both providers are resolved anew on every call.
        return SyncFactory.provideSync(this.module, this.repositoryProvider.get(), this.dispatcherProvider.get());
    }

    public static IdleReasonsListener provideSync(SdkModule module, ServerClock serverClock, LogSink logSink) {
        return Preconditions.checkNotNullFromProvides(module.trackingIdleMonitor(serverClock, logSink));
    }

    public static SyncFactory create(SdkModule module, Provider<ServerClock> repositoryProvider, Provider<LogSink> dispatcherProvider) {
        return new SyncFactory(module, repositoryProvider, dispatcherProvider);
    }
}
