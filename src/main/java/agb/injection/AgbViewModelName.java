/*
 * Returns the fully qualified class name of the Agb view model as a constant.
 */
package agb.injection;

public final class AgbViewModelName {
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.agb.AgbViewModel";
  }
}
