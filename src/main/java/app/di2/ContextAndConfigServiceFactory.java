/*
 * Supplies a DrateRioTicker built by the SdkModule's drateRioTicker method from a Context and a
 * TrackingPort. The static provideContextAndConfigService makes the actual call. get() only feeds
 * it the current values of the two providers.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import draterio.DrateRioTicker;
import draterio.TrackingPort;
import sdk.di.SdkModule;

/**
 * Produces a new DrateRioTicker on every get(). The TrackingPort arrives through configProvider.
 */
public final class ContextAndConfigServiceFactory implements Provider<DrateRioTicker> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TrackingPort> configProvider;

  public ContextAndConfigServiceFactory(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<TrackingPort> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public DrateRioTicker get() {
    // contextProvider is queried before configProvider. If either provider throws, the module
    // method is never reached.
    return provideContextAndConfigService(module, contextProvider.get(), configProvider.get());
  }

  public static ContextAndConfigServiceFactory create(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<TrackingPort> configProvider) {
    return new ContextAndConfigServiceFactory(module, contextProvider, configProvider);
  }

  public static DrateRioTicker provideContextAndConfigService(
      SdkModule instance,
      Context context,
      TrackingPort config) {
    // A null ticker from the module becomes a NullPointerException here rather than being
    // returned.
    return Preconditions.checkNotNull(instance.drateRioTicker(context, config));
  }
}
