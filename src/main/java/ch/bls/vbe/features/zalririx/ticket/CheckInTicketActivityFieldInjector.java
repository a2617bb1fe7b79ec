/*
 * The setter named setCheckInTicketPresenter stores a TrackingController in
 * CheckInTicketActivity's viewModelFactory field.
 */
package ch.bls.vbe.features.zalririx.ticket;

import app.tracking.TrackingController;

public final class CheckInTicketActivityFieldInjector {
  
  public static void setCheckInTicketPresenter(CheckInTicketActivity existingField,
      TrackingController viewModelFactory) {
    existingField.viewModelFactory = viewModelFactory;
  }
}
