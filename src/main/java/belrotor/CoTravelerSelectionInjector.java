/*
 * Declares the member-injection call that the fragment base casts its component to.
 */
package belrotor;

import ch.bls.vbe.features.valrebex.selection.CoTravelerSelectionFragment;

public interface CoTravelerSelectionInjector {
  void inject(CoTravelerSelectionFragment fragment);
}
