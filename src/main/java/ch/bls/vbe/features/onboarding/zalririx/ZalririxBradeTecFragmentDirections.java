/*
 * Builds the navigation action from this fragment to the onboarding phone fragment, identified
 * only by its action id and carrying no arguments.
 */
package ch.bls.vbe.features.onboarding.zalririx;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import ch.bls.vbe.R;

public class ZalririxBradeTecFragmentDirections {
  @CheckResult
  @NonNull
  public static androidx.navigation.NavDirections toPhoneFragment() {
    return new androidx.navigation.ActionOnlyNavDirections(R.id.action_zalririxBradeTecFragment_to_zalririxOnboardingPhoneFragment);
  }
}
