/*
 * Delivers a SettingsSource by passing a Context and a ServerClock to the SdkModule's idleObserver
 * method. get() resolves both providers on each call and relies on the static
 * provideContextAndStoreService for construction and the null check.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import clock.ServerClock;
import dagger.internal.Preconditions;
import observers.SettingsSource;
import sdk.di.SdkModule;

public final class ContextAndStoreServiceFactory implements Provider<SettingsSource> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerClock> storeProvider;

  public ContextAndStoreServiceFactory(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SettingsSource get() {
    // Both providers are asked on every call, Context first and then ServerClock, because nothing
    // in this class stores the previous result.
    return provideContextAndStoreService(module, contextProvider.get(), storeProvider.get());
  }

  public static ContextAndStoreServiceFactory create(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider) {
    return new ContextAndStoreServiceFactory(module, contextProvider, storeProvider);
  }

  public static SettingsSource provideContextAndStoreService(
      SdkModule instance,
      Context context,
      ServerClock store) {
    return Preconditions.checkNotNull(instance.idleObserver(context, store));
  }
}
