/*
 * Supplies the ConfigHolder that SdkModule.screenStateObserver builds from an Android Context and
 * a ServerClock. get() resolves the Context first and the ServerClock second, then delegates to
 * the static provideConfig, which throws NullPointerException if the module returns null.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import observers.ConfigHolder;
import clock.ServerClock;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class ConfigFactory2 implements Provider {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    /**
     * Yields the ServerClock handed to screenStateObserver as its second argument.
     */
    private final Provider<ServerClock> repositoryProvider;

    public ConfigFactory2(SdkModule module, Provider<Context> contextProvider, Provider<ServerClock> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ConfigFactory2 create(SdkModule module, Provider<Context> contextProvider, Provider<ServerClock> repositoryProvider) {
        return new ConfigFactory2(module, contextProvider, repositoryProvider);
    }

    @Override
    public ConfigHolder get() {
        // Each call resolves both providers again and invokes the module anew; nothing is cached.
        return ConfigFactory2.provideConfig(this.module, this.contextProvider.get(), this.repositoryProvider.get());
    }

    public static ConfigHolder provideConfig(SdkModule module, Context context, ServerClock serverClock) {
        return Preconditions.checkNotNullFromProvides(module.screenStateObserver(context, serverClock));
    }
}
