/*
 * Supplies the Gson instance built by RestServiceModule; since the supplier needs no inputs,
 * create returns one lazily built shared object.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;

public final class RestServiceModule_ProvideGsonFactory implements Provider {
  public static RestServiceModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideGson());
  }

  @Override
  public Gson get() {
    // Calls the module on every get, so whether callers share one Gson depends on the module, not
    // on this class.
    return provideGson();
  }

  private static final class InstanceHolder {
    private static final RestServiceModule_ProvideGsonFactory INSTANCE = new RestServiceModule_ProvideGsonFactory();
  }
}
