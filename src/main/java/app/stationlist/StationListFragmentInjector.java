/*
 * Member-injection entry point the generated component implements for StationListFragment.
 */
package app.stationlist;

import ch.bls.vbe.features.stationlist.StationListFragment;

public interface StationListFragmentInjector {
    void inject(StationListFragment fragment);
}
