/*
 * Single injection entry point the generated component must provide. The Hilt base casts its
 * component to this type and calls it.
 */
package app.onboarding.phone;

import ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneFragment;

public interface ZalririxOnboardingPhoneInjector {
  void injectFragment(ZalririxOnboardingPhoneFragment fragment);
}
