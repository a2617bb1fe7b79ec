package nearbystations;

import inject.ClassNameFormatter;

import javax.inject.Provider;

public final class NearbyStopListViewModelProvider implements Provider {
  public static String getViewModelClass() {
    return ClassNameFormatter.format(NearbyStopListViewModelName.getClassName());
  }

  /**
   * Yields the formatted class name string, not a view model instance.
   */
  @Override
  public Object get() {
    return getViewModelClass();
  }
}
