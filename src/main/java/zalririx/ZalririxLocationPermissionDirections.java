/*
 * Offers one navigation direction from the location permission screen: an action to the done
 * destination that takes no arguments.
 */
package zalririx;

import androidx.annotation.NonNull;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class ZalririxLocationPermissionDirections {
  @NonNull
  public static NavDirections actionLocationToDone() {
    return new ActionOnlyNavDirections(R.id.locationToDoneAction);
  }
}
