/*
 * Contract the generated component meets, so injectFragment can fill in a
 * NearbyStationListFragment.
 */
package nearbystations;

import ch.bls.vbe.features.zalririx.nearbystations.NearbyStationListFragment;

public interface NearbyStationListInjector {
    void inject(NearbyStationListFragment injectedFragment);
}
