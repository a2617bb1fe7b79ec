package ch.bls.vbe.features.onboarding.zalririx;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import ch.bls.vbe.R;

public class ZalririxBradeTecFragmentDirections {
  @CheckResult
  @NonNull
  public static b4.r_2 toPhoneFragment() {
    // Each call builds a new action object; @CheckResult flags callers that discard it.
    return new b4.a_2(R.id.action_zalririxBradeTecFragment_to_zalririxOnboardingPhoneFragment);
  }
}
