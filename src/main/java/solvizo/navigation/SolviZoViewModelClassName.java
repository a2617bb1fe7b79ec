package solvizo.navigation;

/**
 * Provides the class name of SolviZoViewModel, used as its view model key.
 */
public final class SolviZoViewModelClassName {
  /**
   * Returns the fully qualified class name of SolviZoViewModel.
   */
  public static String getClassName() {
    // Must match the view model's fully qualified class name exactly, or the key stops matching.
    return "ch.bls.vbe.features.mfk.solvizo.SolviZoViewModel";
  }
}
