package zalririx;

import dagger.internal.Preconditions;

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

    return Preconditions.checkNotNullFromProvides(viewModelClassName);
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
