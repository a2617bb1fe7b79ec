/*
 * Produces the device id string by passing a DeviceIdStore to SdkModule.deviceId and rejects a
 * null result with NullPointerException. The DeviceIdStore provider is resolved on every get().
 * PreferencesFactory is a Provider of that type and builds it from SharedPreferences.
 */
package app.di2;

import app.auth.DeviceIdStore;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class PreferenceValueFactory implements Provider<String> {
  private final SdkModule module;

  private final Provider<DeviceIdStore> preferencesProvider;

  public PreferenceValueFactory(SdkModule module, Provider<DeviceIdStore> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public String get() {
    // The module runs again on each call, so whether the id stays the same across calls is decided
    // by the DeviceIdStore and the module.
    return deviceId(module, preferencesProvider.get());
  }

  public static PreferenceValueFactory create(SdkModule module,
      Provider<DeviceIdStore> preferencesProvider) {
    return new PreferenceValueFactory(module, preferencesProvider);
  }

  public static String deviceId(SdkModule instance, DeviceIdStore deviceIdStore) {
    return Preconditions.checkNotNull(instance.deviceId(deviceIdStore));
  }
}
