/*
 * Component contract that RalreNexFragmentBase.injectOnce uses to inject the fragment.
 */
package ralrenex;

import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment;

public interface RalreNexFragmentInjector {
  void injectFragment(MfkRalreNexFragment ralreNexFragment);
}
