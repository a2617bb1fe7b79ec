/*
 * Supplies the PositionMonitor that SdkModule.positionMonitor builds from five dependencies: an
 * Android Context, a ServerClock, a LogSink, a Handler and the SDK parameters. Each dependency
 * arrives as its own Provider so the graph can defer creating it. get() resolves all five in that
 * argument order and passes them, with the module, to the static provideEngine. provideEngine
 * rejects a null monitor with NullPointerException, so callers of either entry point never see
 * null.
 */
package app.di2;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Preconditions;
import app.logging.LogSink;
import position.PositionMonitor;
import clock.ServerClock;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class EngineFactory implements Provider {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ServerClock> repositoryProvider;

    /**
     * Yields the LogSink passed as the third argument to positionMonitor.
     */
    private final Provider<LogSink> executorProvider;

    private final Provider<Handler> handlerProvider;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    public EngineFactory(SdkModule module, Provider<Context> contextProvider, Provider<ServerClock> repositoryProvider, Provider<LogSink> executorProvider, Provider<Handler> handlerProvider, Provider<ZalririxSdkParameters> parametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public PositionMonitor get() {
        // Java evaluates these get() calls left to right, so the Context is resolved first and the
        // parameters last; no instance is reused between calls.
        return EngineFactory.provideEngine(this.module, this.contextProvider.get(), this.repositoryProvider.get(), this.executorProvider.get(), this.handlerProvider.get(), this.parametersProvider.get());
    }

    /**
     * Entry point for callers that already hold the instances. The module's result goes through
     * Preconditions.d before it is returned.
     */
    public static PositionMonitor provideEngine(SdkModule module, Context context, ServerClock serverClock, LogSink logSink, Handler handler, ZalririxSdkParameters parameters) {
        return Preconditions.checkNotNullFromProvides(module.positionMonitor(context, serverClock, logSink, handler, parameters));
    }

    /**
     * Equivalent to the constructor; the six arguments are stored unchanged.
     */
    public static EngineFactory create(SdkModule module, Provider<Context> contextProvider, Provider<ServerClock> repositoryProvider, Provider<LogSink> executorProvider, Provider<Handler> handlerProvider, Provider<ZalririxSdkParameters> parametersProvider) {
        return new EngineFactory(module, contextProvider, repositoryProvider, executorProvider, handlerProvider, parametersProvider);
    }
}
