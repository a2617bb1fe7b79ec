package ch.bls.vbe.features.onboarding.vbe;

import ch.bls.vbe.utils.LanguageUtil;

public final class VbeOnboardingActivityLanguageInjector {
  public static void injectLanguageUtil(VbeOnboardingActivity activity, LanguageUtil languageUtil) {
    // Sets the field directly, so languageUtil must not become private.
    activity.languageUtil = languageUtil;
  }
}
