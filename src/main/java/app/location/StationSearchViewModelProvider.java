package app.location;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the station search view model's binary name as its key.
 */
public final class StationSearchViewModelProvider implements Provider<String> {
  /**
   * Throws NullPointerException on a null name; the constant above never returns null.
   */
  public static String viewModelQualifiedName() {
    return Preconditions.checkNotNullFromProvides(StationSearchViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelQualifiedName();
  }
}
