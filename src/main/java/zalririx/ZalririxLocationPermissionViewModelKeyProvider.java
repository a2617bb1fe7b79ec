package zalririx;

import providers.ClassNameFormatter;

import javax.inject.Provider;

/**
 * Provides the key of the Zalririx onboarding location permission view model.
 *
 * @see ZalririxLocationPermissionViewModelName
 */
public final class ZalririxLocationPermissionViewModelKeyProvider implements Provider<String> {
  /**
   * Both this and get() return the formatted class name, so every call yields the same key.
   */
  public static String getViewModelKey() {
    String viewModelClassName = ZalririxLocationPermissionViewModelName.viewModelClassName();

    return ClassNameFormatter.format(viewModelClassName);
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
