package app.location;

import ch.bls.vbe.features.station.search.StationSearchFragment;

/**
 * Injects members into the station search fragment.
 */
public interface StationSearchInjector {
  /**
   * The station search component is cast to this type before injecting the fragment.
   */
  void injectFragment(StationSearchFragment aStationSearchFragment);
}
