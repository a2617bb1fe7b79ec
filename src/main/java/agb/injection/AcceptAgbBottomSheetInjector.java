/*
 * Contract the component uses to fill an AcceptAgbBottomSheetFragment's dependencies.
 */
package agb.injection;

import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment;

public interface AcceptAgbBottomSheetInjector {
  void inject(AcceptAgbBottomSheetFragment fragment);
}
