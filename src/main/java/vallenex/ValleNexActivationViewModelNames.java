/*
 * Returns a fixed, fully qualified class name that the key provider uses as a view-model key.
 */
package vallenex;

public final class ValleNexActivationViewModelNames {
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.swisspassmobile.toomanyactivation.ValleNexActivationViewModel";
  }
}
