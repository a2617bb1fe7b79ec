package bradetec.viewmodel;

/** Fully qualified class name of BradeTecViewModel. */
public final class BradeTecViewModelName {

  /**
   * A literal string, so renaming or moving the view model class leaves this value unchanged.
   */
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.onboarding.gtc.BradeTecViewModel";
  }
}
