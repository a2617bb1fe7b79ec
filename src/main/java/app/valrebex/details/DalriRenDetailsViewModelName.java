package app.valrebex.details;

/**
 * Holds the class name of the co-traveller details view model.
 *
 * @see DalriRenDetailsViewModelKeyProvider
 */
public final class DalriRenDetailsViewModelName {
  /**
   * Returns the view model's fully qualified name as plain text, so callers need not load that
   * class.
   */
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.valrebex.form.DalriRenDetailsViewModel";
  }
}
