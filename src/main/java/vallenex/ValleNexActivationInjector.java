/*
 * Declares the member-injection call that the activation fragment base casts its component to.
 */
package vallenex;

import ch.bls.vbe.features.swisspassmobile.toomanyactivation.ValleNexActivationFragment;

public interface ValleNexActivationInjector {
  void inject(ValleNexActivationFragment fragment);
}
