/*
 * Injection contract: HiltJourneyDayFragment casts its component to this and passes itself.
 */
package app.journeylist;

import ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment;

/**
 * Injects a {@link JourneyDayFragment}.
 */
public interface JourneyDayFragmentInjector {
    void injectJourneyDayFragment(JourneyDayFragment fragmentParam);
}
