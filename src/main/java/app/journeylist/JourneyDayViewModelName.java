/*
 * Supplies the fully qualified class name of the journey-day view model.
 */
package app.journeylist;

public final class JourneyDayViewModelName {
    public static String viewModelClassName() {
        return "ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayViewModel";
    }
}
