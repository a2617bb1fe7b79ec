package app.tripdetails;

import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment;

import app.welmevik.TripEligibilityChecker;

public final class TripDetailsBottomSheetMembersInjector {
  public static void injectTripDetailsHelper(TripDetailsBottomSheetFragment instance,
      TripEligibilityChecker tripDetailsHelper) {
    // Assigns the field directly, so tripSavedChecker must not be private.
    instance.tripSavedChecker = tripDetailsHelper;
  }
}
