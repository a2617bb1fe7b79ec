/*
 * Supplies the LogSink from SdkModule.logService, which needs no inputs, so get() only forwards
 * the module to provideDispatcher.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import app.logging.LogSink;
import sdk.di.SdkModule;

public final class DispatcherFactory implements Provider {
    private final SdkModule module;

    public DispatcherFactory(SdkModule module) {
        this.module = module;
    }

    public static DispatcherFactory create(SdkModule module) {
        return new DispatcherFactory(module);
    }

    @Override
    public LogSink get() {
        return DispatcherFactory.provideDispatcher(this.module);
    }

    public static LogSink provideDispatcher(SdkModule module) {
        // A null from logService raises NullPointerException here rather than being returned.
        return Preconditions.checkNotNullFromProvides(module.logService());
    }
}
