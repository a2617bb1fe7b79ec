/*
 * Supplies the UuidSource straight from SdkModule.uuidSource, which takes no inputs. Both get()
 * and the static uuidSource call the module anew each time and reject a null result with
 * NullPointerException.
 */
package app.di2;

import app.auth.UuidSource;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Provider<UuidSource> {
  private final SdkModule module;

  public ConfigFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public UuidSource get() {
    return uuidSource(module);
  }

  public static ConfigFactory create(SdkModule module) {
    return new ConfigFactory(module);
  }

  public static UuidSource uuidSource(SdkModule instance) {
    return Preconditions.checkNotNull(instance.uuidSource());
  }
}
