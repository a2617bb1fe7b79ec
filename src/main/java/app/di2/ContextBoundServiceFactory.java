/*
 * Obtains a TrackingTokenStorage from the SdkModule's trackingTokenStorage method, which needs
 * only the Android Context. get() resolves that Context through contextProvider and forwards it to
 * the static provideContextBoundService.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import app.auth.TrackingTokenStorage;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class ContextBoundServiceFactory implements Provider<TrackingTokenStorage> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  public ContextBoundServiceFactory(SdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingTokenStorage get() {
    return provideContextBoundService(module, contextProvider.get());
  }

  public static ContextBoundServiceFactory create(
      SdkModule module, Provider<Context> contextProvider) {
    return new ContextBoundServiceFactory(module, contextProvider);
  }

  public static TrackingTokenStorage provideContextBoundService(SdkModule instance, Context context) {
    // Preconditions.checkNotNull throws NullPointerException on a null storage, so this method
    // returns only non-null values.
    return Preconditions.checkNotNull(instance.trackingTokenStorage(context));
  }
}
