package zalririx;

/**
 * Holds the class name of the Zalririx onboarding location permission view model.
 *
 * @see ZalririxLocationPermissionViewModelKeyProvider
 */
public final class ZalririxLocationPermissionViewModelName {
  /**
   * Returns the view model's fully qualified name as plain text, so callers need not load that
   * class.
   */
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.onboarding.zalririx.location.ZalririxOnboardingLocationPermissionViewModel";
  }
}
