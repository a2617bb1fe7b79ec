package app.valrebex.details;

import ch.bls.vbe.features.valrebex.form.DalriRenDetailsFragment;

/**
 * Injects the dependencies of a {@link DalriRenDetailsFragment}.
 */
public interface DalriRenDetailsFragmentInjector {
  /**
   * Called once per fragment instance, from the base class's inject().
   */
  void injectFragment(DalriRenDetailsFragment impl);
}
