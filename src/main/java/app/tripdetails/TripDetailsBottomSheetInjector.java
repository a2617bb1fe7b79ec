/*
 * Declares the single injection entry point the Hilt component offers
 * TripDetailsBottomSheetFragment.
 */
package app.tripdetails;

import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment;

public interface TripDetailsBottomSheetInjector {
  void injectTripDetailsBottomSheetFragment(
      TripDetailsBottomSheetFragment tripDetailsBottomSheetFragment);
}
