/*
 * Lets the generated component inject the fields of an OfferListFragment instance.
 */
package offerlist;

import ch.bls.vbe.features.schedule.offer.OfferListFragment;

public interface OfferListFragmentInjector {
    void injectFragment(OfferListFragment fragment);
}
