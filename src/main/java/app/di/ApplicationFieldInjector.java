/*
 * Writes dependencies straight into a VBEApplication from outside it. Each static setter stores
 * its value argument in one field of the given application with no checks, so a null is stored as
 * is and a later call replaces the earlier value. The setters do not depend on each other and can
 * run in any order.
 */
package app.di;

import app.selrenix.DrateRioManager;
import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.application.VBEApplication;
import app.tracking.TrackingController;
import app.checkin.usecase.StartCheckInUseCase;

public final class ApplicationFieldInjector {
   /**
    * Each setter assigns one field directly: setRouter drateRioManager, setPreferences
    * journeyTrackingManager, setSession setDrateRioPerformed, setNavigator settingsManager.
    */
   public static void setRouter(VBEApplication application, DrateRioManager value) {
      application.zalririxDrateRioManager = value;
   }

   public static void setPreferences(VBEApplication application, TrackingController value) {
      application.zalririxJourneyTrackingManager = value;
   }

   public static void setSession(VBEApplication application, StartCheckInUseCase value) {
      application.setDrateRioPerformed = value;
   }

   public static void setNavigator(VBEApplication application, SettingsStore value) {
      application.settingsManager = value;
   }
}
