/*
 * Provider returning the class-name string from RalreNexViewModelNameKt, after Dagger's check that
 * a provided value is not null.
 */
package ralrenex;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RalreNexViewModelProvider implements Provider {
  public static String resolveViewModelClassName() {
    return Preconditions.checkNotNullFromProvides(RalreNexViewModelNameKt.getViewModelClassName());
  }

  @Override
  public String get() {
    return resolveViewModelClassName();
  }
}
