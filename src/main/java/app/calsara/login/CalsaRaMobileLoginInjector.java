package app.calsara.login;

import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment;

/**
 * Injects the dependencies of a {@link CalsaRaMobileLoginFragment}.
 */
public interface CalsaRaMobileLoginInjector {
  /**
   * Called once per fragment instance, from the base class's inject().
   */
  void injectFragment(CalsaRaMobileLoginFragment impl);
}
