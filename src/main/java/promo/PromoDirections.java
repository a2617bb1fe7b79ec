package promo;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

/**
 * Where the promo leads when it ends (promo_nav_graph): home is the main screen, login the
 * onboarding with its CalsaRa login/registration. Neither passes arguments.
 */
public class PromoDirections {
  public static NavDirections homeDirections() {
    return new ActionOnlyNavDirections(R.id.action_promoFragment_to_mainActivity);
  }

  public static NavDirections loginDirections() {
    return new ActionOnlyNavDirections(R.id.action_promoFragment_to_vbeOnboardingActivity);
  }
}
