/*
 * Returns the fully qualified class name of the station list view model.
 */
package app.stationlist;

public final class StationListViewModelName {
    public static String getViewModelClassName() {
        return "ch.bls.vbe.features.stationlist.StationListViewModel";
    }
}
