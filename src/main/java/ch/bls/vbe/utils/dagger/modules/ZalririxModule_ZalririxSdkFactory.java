/*
 * Obtains a ZalririxSdk by passing a Context from the stored provider to
 * ZalririxModule.INSTANCE.zalririxSdk, with a null check on the result. Every get() repeats the
 * module call, so reuse depends on how this factory is wrapped or scoped.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import com.zalririx.sdk.api.ZalririxSdk;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates the Zalririx SDK from the application context. The context is only requested when get()
 * runs.
 */
public final class ZalririxModule_ZalririxSdkFactory implements Provider<ZalririxSdk> {
  private final Provider<Context> appContextProvider;

  public ZalririxModule_ZalririxSdkFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ZalririxSdk get() {
    return zalririxSdk(appContextProvider.get());
  }

  public static ZalririxModule_ZalririxSdkFactory create(Provider<Context> appContextProvider) {
    return new ZalririxModule_ZalririxSdkFactory(appContextProvider);
  }

  public static ZalririxSdk zalririxSdk(Context appContext) {
    // Throws a NullPointerException if the module returns null for the given context.
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.zalririxSdk(appContext));
  }
}
