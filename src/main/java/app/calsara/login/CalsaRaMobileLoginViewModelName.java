package app.calsara.login;

/**
 * Holds the class name of the CalsaRa Mobile login view model.
 *
 * @see CalsaRaMobileLoginViewModelKeyProvider
 */
public final class CalsaRaMobileLoginViewModelName {
  /**
   * Returns the view model's fully qualified name as plain text, so callers need not load that
   * class.
   */
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginViewModel";
  }
}
