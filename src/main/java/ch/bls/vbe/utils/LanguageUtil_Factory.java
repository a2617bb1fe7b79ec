/*
 * Supplies LanguageUtil objects for injection: get() pulls a Context and a SettingsStore from the
 * two injected providers and passes them to newInstance, which calls the LanguageUtil constructor.
 * Each get() builds a new LanguageUtil; this class keeps no instance.
 */
package ch.bls.vbe.utils;

import android.content.Context;

import ch.bls.vbe.activities.main.SettingsStore;

import javax.inject.Provider;

public final class LanguageUtil_Factory implements Provider<LanguageUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsStore> settingsManagerProvider;

  public LanguageUtil_Factory(Provider<Context> contextProvider,
      Provider<SettingsStore> settingsManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public LanguageUtil get() {
    return newInstance(contextProvider.get(), settingsManagerProvider.get());
  }

  public static LanguageUtil_Factory create(Provider<Context> contextProvider,
      Provider<SettingsStore> settingsManagerProvider) {
    return new LanguageUtil_Factory(contextProvider, settingsManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build a LanguageUtil without going through
   * providers.
   */
  public static LanguageUtil newInstance(Context context, SettingsStore settingsManager) {
    return new LanguageUtil(context, settingsManager);
  }
}
