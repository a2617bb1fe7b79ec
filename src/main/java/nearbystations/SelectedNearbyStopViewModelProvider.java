package nearbystations;

import inject.ClassNameFormatter;

import javax.inject.Provider;

public final class SelectedNearbyStopViewModelProvider implements Provider {
  public static String getViewModelClass() {
    return ClassNameFormatter.format(SelectedNearbyStopViewModelName.getClassName());
  }

  /**
   * Yields the formatted class name string, not a view model instance.
   */
  @Override
  public Object get() {
    return getViewModelClass();
  }
}
