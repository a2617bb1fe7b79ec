/*
 * Supplies the Android Handler from SdkModule.mainHandler. It has no dependencies besides the
 * module, and a null result from the module raises NullPointerException instead of being returned.
 */
package app.di2;

import android.os.Handler;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class HandlerFactory implements Provider {
    private final SdkModule module;

    public HandlerFactory(SdkModule module) {
        this.module = module;
    }

    public static HandlerFactory create(SdkModule module) {
        return new HandlerFactory(module);
    }

    @Override
    public Handler get() {
        return HandlerFactory.provideHandler(this.module);
    }

    public static Handler provideHandler(SdkModule module) {
        return Preconditions.checkNotNullFromProvides(module.mainHandler());
    }
}
