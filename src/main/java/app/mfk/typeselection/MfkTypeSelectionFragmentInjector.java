/*
 * Injection entry point reached by casting MfkTypeSelectionBaseFragment's component.
 */
package app.mfk.typeselection;

import ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionFragment;

public interface MfkTypeSelectionFragmentInjector {
  void inject(MfkTypeSelectionFragment mfkTypeSelectionFragment);
}
