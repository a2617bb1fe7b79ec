/*
 * Builds the DeviceIdStore by passing SharedPreferences to SdkModule.deviceIdRepository. get()
 * resolves the preferences provider on each call and forwards it to the static deviceIdStore,
 * which throws NullPointerException on a null result. PreferenceValueFactory turns a DeviceIdStore
 * into the device id string.
 */
package app.di2;

import android.content.SharedPreferences;
import app.auth.DeviceIdStore;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Provider<DeviceIdStore> {
  private final SdkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesFactory(SdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DeviceIdStore get() {
    return deviceIdStore(module, preferencesProvider.get());
  }

  public static PreferencesFactory create(SdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesFactory(module, preferencesProvider);
  }

  public static DeviceIdStore deviceIdStore(SdkModule instance, SharedPreferences preferences) {
    // The module method called here is deviceIdRepository, so a rename on either side must keep
    // this call in step.
    return Preconditions.checkNotNull(instance.deviceIdRepository(preferences));
  }
}
