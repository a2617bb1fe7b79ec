/*
 * Provides a TrackerFlushScheduler by calling the SdkModule's beaconScannerFactory method with the
 * Android Context. get() resolves that Context on every call and delegates to the static
 * provideContextService, which rejects a null result.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import scheduling.TrackerFlushScheduler;
import sdk.di.SdkModule;

public final class ContextServiceFactory implements Provider<TrackerFlushScheduler> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceFactory(SdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackerFlushScheduler get() {
    // No instance is stored, so each get() repeats both the provider lookup and the module call.
    return provideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory create(
      SdkModule module, Provider<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  public static TrackerFlushScheduler provideContextService(SdkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.beaconScannerFactory(context));
  }
}
