/*
 * Supplies the analytics Processor that SdkModule.idleAnalyticsMonitor builds from a
 * SettingsSource and a ConfigHolder. get() resolves the SettingsSource first and the ConfigHolder
 * second, then delegates to the static provideProcessor, which throws NullPointerException on a
 * null result.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import analytics.Processor;
import observers.ConfigHolder;
import observers.SettingsSource;
import sdk.di.SdkModule;

public final class ProcessorFactory2 implements Provider {
    private final SdkModule module;

    private final Provider<SettingsSource> sourceProvider;

    /**
     * Yields the ConfigHolder, the type ConfigFactory2 produces, passed as the second argument.
     */
    private final Provider<ConfigHolder> settingsProvider;

    public ProcessorFactory2(SdkModule module, Provider<SettingsSource> sourceProvider, Provider<ConfigHolder> settingsProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProcessorFactory2 create(SdkModule module, Provider<SettingsSource> sourceProvider, Provider<ConfigHolder> settingsProvider) {
        return new ProcessorFactory2(module, sourceProvider, settingsProvider);
    }

    @Override
    public Processor get() {
        // Both dependencies are fetched anew on each call.
        return ProcessorFactory2.provideProcessor(this.module, this.sourceProvider.get(), this.settingsProvider.get());
    }

    public static Processor provideProcessor(SdkModule module, SettingsSource settingsSource, ConfigHolder configHolder) {
        return Preconditions.checkNotNullFromProvides(module.idleAnalyticsMonitor(settingsSource, configHolder));
    }
}
