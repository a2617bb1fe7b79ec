/*
 * Exposes that view model class name as an injectable String. Both get and the static method
 * return the same value, which Dagger's provides-check rejects if null.
 */
package app.onboarding.phone;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZalririxOnboardingPhoneViewModelProvider implements Provider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ZalririxOnboardingPhoneViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
