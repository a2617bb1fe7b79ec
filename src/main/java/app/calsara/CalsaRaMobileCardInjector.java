package app.calsara;

import ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardFragment;

public interface CalsaRaMobileCardInjector {
    /**
     * Injects dependencies into the {@code CalsaRaMobileCardFragment }.
     */
    void injectFragment(CalsaRaMobileCardFragment calsaRaMobileCardFragment);
}
