package selvodor.fragment;

/** Fully qualified class name of SelvoDorViewModel. */
public final class SelvoDorViewModelName {

  /**
   * A literal string, so renaming or moving the view model class leaves this value unchanged.
   */
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.selvodor.SelvoDorViewModel";
  }
}
