package app.zalririx.overlay;

/**
 * Holds the binary name of the authentication overlay view model.
 */
public final class AuthenticationOverlayViewModelNames {
  /** Returns the binary name of the authentication overlay view model. */
  public static String viewModelClassName() {
    // Must equal the view model's class name exactly; nothing here checks it against the class.
    return "ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayViewModel";
  }
}
