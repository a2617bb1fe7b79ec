/*
 * Supplies the trips view model's fully qualified class name as a string key.
 */
package ch.bls.vbe.features.schedule.travel;

public final class TripsViewModelKey {
  public static String getClassName() {
    return "ch.bls.vbe.features.schedule.travel.TripsViewModel";
  }
}
