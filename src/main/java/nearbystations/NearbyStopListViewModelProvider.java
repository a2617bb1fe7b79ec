/*
 * Supplies the nearby-stop list view model's class name, both statically and through the Provider
 * interface.
 */
package nearbystations;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NearbyStopListViewModelProvider implements Provider<String> {
  public static String getViewModelClass() {
    // The name is a literal, so the not-null check always passes and returns it unchanged.
    return Preconditions.checkNotNullFromProvides(NearbyStopListViewModelName.getClassName());
  }

  @Override
  public String get() {
    return getViewModelClass();
  }
}
