/*
 * Supplies the Android Context held by an SdkModule to anything that depends on a
 * Provider<Context>. Both get() and the static provideApplicationContext read instance.context(),
 * and a null result throws NullPointerException from Preconditions.checkNotNull.
 */
package app.di2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class ApplicationContextFactory implements Provider<Context> {
  private final SdkModule module;

  public ApplicationContextFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static ApplicationContextFactory create(SdkModule module) {
    return new ApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(SdkModule instance) {
    return Preconditions.checkNotNull(instance.context());
  }
}
