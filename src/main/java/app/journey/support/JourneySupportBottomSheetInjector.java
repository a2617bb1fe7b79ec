package app.journey.support;

import ch.bls.vbe.features.zalririx.journey.support.JourneySupportBottomSheet;

/**
 * Component contract that fills the problem report sheet's injected members, once per instance.
 */
public interface JourneySupportBottomSheetInjector {
	void inject(JourneySupportBottomSheet sheet);
}
