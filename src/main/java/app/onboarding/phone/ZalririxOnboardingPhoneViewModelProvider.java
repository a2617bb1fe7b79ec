package app.onboarding.phone;

import ei.d_2;

import javax.inject.Provider;

/**
 * get() returns the same key as the static getViewModelKey().
 */
public final class ZalririxOnboardingPhoneViewModelProvider implements Provider<String> {
  public static String getViewModelKey() {
    return d_2.d(ZalririxOnboardingPhoneViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
