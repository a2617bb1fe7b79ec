/*
 * Produces the trackingIdleTicker binding by passing the resolved application Context to
 * module.trackingIdleTicker.
 */
package app.di2;

import android.content.Context;

import draterio.DrateRioTicker;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the DrateRioTicker bound as trackingIdleTicker. The other DrateRioTicker binding,
 * drateRioTicker, comes from a different factory.
 */
public final class LocationCheckerFactory implements Provider<DrateRioTicker> {
  private final SdkModule module;

  private final Provider<Context> context;

  public LocationCheckerFactory(SdkModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public DrateRioTicker get() {
    // Resolves the context and calls the module on every call; only the component's DoubleCheck
    // wrapper makes the ticker a single instance.
    return provideLocationChecker(module, context.get());
  }

  public static LocationCheckerFactory create(SdkModule module, Provider<Context> context) {
    return new LocationCheckerFactory(module, context);
  }

  public static DrateRioTicker provideLocationChecker(SdkModule module, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.trackingIdleTicker(context));
  }
}
