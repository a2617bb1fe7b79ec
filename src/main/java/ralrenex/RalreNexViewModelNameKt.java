package ralrenex;

/**
 * Class name of the view model that belongs to MfkRalreNexFragment.
 */
public final class RalreNexViewModelNameKt {
  /**
   * Fully qualified name as a string constant; no class lookup happens here.
   */
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexViewModel";
  }
}
