/*
 * Lets the Hilt component inject DialectFragment's dependencies through one call.
 */
package app.dialect;

import ch.bls.vbe.features.onboarding.vbe.dialect.DialectFragment;

public interface DialectFragmentInjector {
  void injectDialectFragment(DialectFragment dialectFragment);
}
