/*
 * Supplies SharedPreferences by asking SdkModule.sharedPreferences() on each get(). Nothing is
 * cached here, so instances are shared only if the module returns the same object.
 */
package app.di2;

import android.content.SharedPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the SharedPreferences of SdkModule.sharedPreferences.
 */
public final class SharedPreferencesFactory implements Provider<SharedPreferences> {
  private final SdkModule module;

  public SharedPreferencesFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(SdkModule module) {
    return new SharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(SdkModule instance) {
    // A null from the module ends in a NullPointerException instead of a null value.
    return Preconditions.checkNotNullFromProvides(instance.sharedPreferences());
  }
}
