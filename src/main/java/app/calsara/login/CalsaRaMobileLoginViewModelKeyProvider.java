package app.calsara.login;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the key of the CalsaRa Mobile login view model.
 *
 * @see CalsaRaMobileLoginViewModelName
 */
public final class CalsaRaMobileLoginViewModelKeyProvider implements Provider<String> {
  /**
   * Both this and get() return the formatted class name, so every call yields the same key.
   */
  public static String getViewModelKey() {
    String viewModelClassName = CalsaRaMobileLoginViewModelName.viewModelClassName();

    return Preconditions.checkNotNullFromProvides(viewModelClassName);
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
