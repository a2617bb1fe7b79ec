/*
 * Returns a fixed, fully qualified view-model class name as a string.
 */
package app.mfk.typeselection;

public final class MfkTypeSelectionViewModelClass {
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionViewModel";
  }
}
