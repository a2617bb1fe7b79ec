/*
 * Supplies the PowerEvent2 binding from module.powerMonitor, combining the application Context
 * with the server clock.
 */
package app.di2;

import android.content.Context;

import clock.ServerClock;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;
import tracking.power.PowerEvent2;

public final class SdkSessionStoreFactory implements Provider<PowerEvent2> {
  private final SdkModule module;

  private final Provider<Context> context;

  private final Provider<ServerClock> serverClock;

  public SdkSessionStoreFactory(SdkModule module, Provider<Context> context,
      Provider<ServerClock> serverClock) {
    this.module = module;
    this.context = context;
    this.serverClock = serverClock;
  }

  @Override
  public PowerEvent2 get() {
    // Resolves the context first and then the server clock; the first time, resolving serverClock
    // also builds infoApi and the secondary Retrofit.
    return provideSessionStore(module, context.get(), serverClock.get());
  }

  public static SdkSessionStoreFactory create(SdkModule module, Provider<Context> context,
      Provider<ServerClock> serverClock) {
    return new SdkSessionStoreFactory(module, context, serverClock);
  }

  public static PowerEvent2 provideSessionStore(SdkModule module, Context context,
      ServerClock serverClock) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.powerMonitor(context, serverClock));
  }
}
