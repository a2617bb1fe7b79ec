/*
 * Gives the registration view model's fully qualified class name as a fixed string.
 */
package eltatec;

public final class EltaTecRegistrationViewModelName {
  public static String getClassName() {
    return "ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationViewModel";
  }
}
