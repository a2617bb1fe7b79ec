/*
 * Returns a fixed, fully qualified class name that the key provider uses as a view-model key.
 */
package belrotor;

public final class BelroTorViewModelNames {
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.valrebex.selection.BelroTorViewModel";
  }
}
