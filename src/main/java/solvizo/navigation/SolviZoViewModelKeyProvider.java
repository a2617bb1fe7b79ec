/*
 * Supplies the view model key, the class name string from SolviZoViewModelClassName, through both
 * an instance get() and a static getKey().
 */
package solvizo.navigation;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolviZoViewModelKeyProvider implements Provider {
  @Override
  public String get() {
    return getKey();
  }

  /**
   * @return the key of SolviZoViewModel.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SolviZoViewModelClassName.getClassName());
  }
}
