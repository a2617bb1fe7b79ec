package app.location;

/**
 * Holds the binary name of the station search view model.
 */
public final class StationSearchViewModelNames {
  /** Returns the binary name of the station search view model. */
  public static String viewModelClassName() {
    // Must equal the view model's class name exactly; renaming the class without updating this
    // breaks the key.
    return "ch.bls.vbe.features.station.search.StationSearchViewModel";
  }
}
