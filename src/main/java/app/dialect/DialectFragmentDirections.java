/*
 * Wraps one navigation action id in an ActionOnlyNavDirections, so navigating with it passes no
 * arguments.
 */
package app.dialect;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class DialectFragmentDirections {
  public static NavDirections actionToEltaTecRegistration() {
    return new ActionOnlyNavDirections(R.id.action_dialectFragment_to_eltaTecRegistrationFragment);
  }
}
