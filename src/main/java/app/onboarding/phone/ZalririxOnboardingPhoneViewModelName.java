/*
 * Supplies the fully qualified class name of the phone onboarding view model as a plain string.
 */
package app.onboarding.phone;

public final class ZalririxOnboardingPhoneViewModelName {
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneViewModel";
  }
}
