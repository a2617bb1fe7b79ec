package promo;

import ch.bls.vbe.activities.promo.PromoFragment;

/**
 * Implemented by the fragment component; BaseFragment casts its component to this type to inject
 * PromoFragment once it is attached.
 */
public interface PromoInjector {
  void inject(PromoFragment fragment);
}
