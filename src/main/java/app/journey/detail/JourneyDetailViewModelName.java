/*
 * Supplies the fully qualified view model class name as a fixed string.
 */
package app.journey.detail;

public final class JourneyDetailViewModelName {
	public static String getJourneyDetailViewModelName() {
		return "ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailViewModel";
	}
}
