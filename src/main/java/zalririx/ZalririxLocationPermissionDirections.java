package zalririx;

import androidx.annotation.NonNull;

import navigation.NavigationAction;
import navigation.SimpleNavigationAction;

import ch.bls.vbe.R;

public class ZalririxLocationPermissionDirections {
  @NonNull
  public static NavigationAction actionLocationToDone() {
    // Passes no arguments, only the action id.
    return new SimpleNavigationAction(R.id.locationToDoneAction);
  }
}
