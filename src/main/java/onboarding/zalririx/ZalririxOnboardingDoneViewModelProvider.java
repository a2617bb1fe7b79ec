/*
 * Provider of the view model class name; both get and the static viewModelName return it after
 * Dagger's non-null check.
 */
package onboarding.zalririx;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ZalririxOnboardingDoneViewModelProvider implements
    Provider<String> {
  @Override
  public String get() {
    return viewModelName();
  }

  public static String viewModelName() {
    return Preconditions.checkNotNullFromProvides(ZalririxOnboardingDoneViewModelName.viewModelClassName());
  }
}
