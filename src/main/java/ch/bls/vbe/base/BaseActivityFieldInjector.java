/*
 * Static setters for BaseActivity's injected fields. setApplicationProvider writes
 * calsaRaClientFactory, and setSettingsStore writes settingsManager, which StartupActivity also
 * sets from its entry point.
 */
package ch.bls.vbe.base;

import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.application.VBEApplication;

import calsara.login.CalsaRaClientFactory;

public final class BaseActivityFieldInjector {
  
  public static void setSettingsStore(BaseActivity existingField, SettingsStore settingsStore) {
    existingField.settingsManager = settingsStore;
  }
  
  public static void setApplicationProvider(BaseActivity existingField,
      CalsaRaClientFactory<VBEApplication> calsaRaClientFactory) {
    existingField.calsaRaClientFactory = calsaRaClientFactory;
  }
}
