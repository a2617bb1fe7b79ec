/*
 * Gives the nearby-stop list view model's fully qualified class name as a fixed string.
 */
package nearbystations;

public final class NearbyStopListViewModelName {
  public static String getClassName() {
    return "ch.bls.vbe.features.zalririx.nearbystations.NearbyStopListViewModel";
  }
}
