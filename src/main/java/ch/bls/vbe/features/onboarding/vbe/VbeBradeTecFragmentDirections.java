/*
 * Builds the navigation action from VbeBradeTecFragment to the main activity as an action-only
 * direction that carries no arguments.
 */
package ch.bls.vbe.features.onboarding.vbe;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class VbeBradeTecFragmentDirections {
  public static NavDirections actionVbeBradeTecFragmentToMainActivity() {
    return new ActionOnlyNavDirections(R.id.action_vbeBradeTecFragment_to_mainActivity);
  }
}
