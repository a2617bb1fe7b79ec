/*
 * Supplies the RequestSigner that SdkModule.serverClockInterceptor builds from a LogSink and a
 * ServerClock. get() resolves the LogSink first and the ServerClock second, then delegates to the
 * static provideRequestSigner. MainRetrofitFactory and TertiaryRetrofitFactory take a
 * RequestSigner as one of their inputs.
 */
package app.di2;

import javax.inject.Provider;

import app.auth2.RequestSigner;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import clock.ServerClock;
import sdk.di.SdkModule;

public final class RequestSignerFactory implements Provider {
    private final SdkModule module;

    private final Provider<LogSink> dispatcherProvider;

    private final Provider<ServerClock> repositoryProvider;

    public RequestSignerFactory(SdkModule module, Provider<LogSink> dispatcherProvider, Provider<ServerClock> repositoryProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static RequestSigner provideRequestSigner(SdkModule module, LogSink logSink, ServerClock serverClock) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.serverClockInterceptor(logSink, serverClock));
    }

    public static RequestSignerFactory create(SdkModule module, Provider<LogSink> dispatcherProvider, Provider<ServerClock> repositoryProvider) {
        return new RequestSignerFactory(module, dispatcherProvider, repositoryProvider);
    }

    @Override
    public RequestSigner get() {
        // Nothing is cached between calls.
        return RequestSignerFactory.provideRequestSigner(this.module, this.dispatcherProvider.get(), this.repositoryProvider.get());
    }
}
