/*
 * Contract the component uses to fill an AgbFragment's dependencies.
 */
package agb.injection;

import ch.bls.vbe.features.agb.AgbFragment;

public interface AgbFragmentInjector {
  void inject(AgbFragment fragment);
}
