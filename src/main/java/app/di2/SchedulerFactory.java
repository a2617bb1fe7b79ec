/*
 * Wraps SdkModule.dispatcher as a Provider of a kotlinx CoroutineScope. get() forwards the module
 * to the static provideScheduler, which throws NullPointerException if the module returns null.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;
import sdk.di.SdkModule;

/**
 * Supplies the CoroutineScope from SdkModule.dispatcher. It takes no inputs beyond the module.
 */
public final class SchedulerFactory implements Provider {
    private final SdkModule module;

    public SchedulerFactory(SdkModule module) {
        this.module = module;
    }

    public static SchedulerFactory create(SdkModule module) {
        return new SchedulerFactory(module);
    }

    @Override
    public CoroutineScope get() {
        return SchedulerFactory.provideScheduler(this.module);
    }

    public static CoroutineScope provideScheduler(SdkModule module) {
        // This class keeps no scope of its own; each call goes back to the module.
        return Preconditions.checkNotNullFromProvides(module.dispatcher());
    }
}
