/*
 * The one injection method that the Hilt fragment casts its component to.
 */
package app.journey.detail;

import ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailFragment;

public interface JourneyDetailFragmentInjector {
	void inject(JourneyDetailFragment fragment);
}
