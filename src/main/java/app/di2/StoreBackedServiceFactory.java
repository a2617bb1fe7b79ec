/*
 * Supplies a BeaconScanMonitor from the SdkModule's beaconScanMonitor method, given a Context, a
 * ServerClock and a LogSink. The constructor only stores the module and its three providers. get()
 * resolves them in that order on each call and passes them to the static
 * provideStoreBackedService.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import beacon.BeaconScanMonitor;
import clock.ServerClock;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import sdk.di.SdkModule;

public final class StoreBackedServiceFactory implements Provider<BeaconScanMonitor> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerClock> storeProvider;

  private final Provider<LogSink> sessionProvider;

  public StoreBackedServiceFactory(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BeaconScanMonitor get() {
    return provideStoreBackedService(module, contextProvider.get(), storeProvider.get(), sessionProvider.get());
  }

  public static StoreBackedServiceFactory create(
      SdkModule module,
      Provider<Context> contextProvider,
      Provider<ServerClock> storeProvider,
      Provider<LogSink> sessionProvider) {
    return new StoreBackedServiceFactory(module, contextProvider, storeProvider, sessionProvider);
  }

  public static BeaconScanMonitor provideStoreBackedService(
      SdkModule instance,
      Context context,
      ServerClock store,
      LogSink session) {
    // The module's result passes through Preconditions.checkNotNull. A null monitor therefore
    // throws NullPointerException here instead of being returned to callers of get().
    return Preconditions.checkNotNull(instance.beaconScanMonitor(context, store, session));
  }
}
