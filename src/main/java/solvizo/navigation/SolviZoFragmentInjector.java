package solvizo.navigation;

import ch.bls.vbe.features.mfk.solvizo.SolviZoFragment;

/**
 * Implemented by the generated component. SolviZoFragmentBase casts generatedComponent() to
 * this type.
 */
public interface SolviZoFragmentInjector {
    void inject(SolviZoFragment fragment);
}
