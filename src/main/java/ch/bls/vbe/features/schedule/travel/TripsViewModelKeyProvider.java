/*
 * Provides the trips view-model key string: get delegates to getKey, which rejects a null class
 * name before returning it.
 */
package ch.bls.vbe.features.schedule.travel;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class TripsViewModelKeyProvider implements Provider<String> {
  @Override()
  public String get() {
    return getKey();
  }

  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(TripsViewModelKey.getClassName());
  }
}
