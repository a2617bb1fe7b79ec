/*
 * Contract the generated component meets, so injectFragment can populate an
 * EltaTecRegistrationFragment.
 */
package eltatec;

import ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationFragment;

public interface EltaTecRegistrationInjector {
    void inject(EltaTecRegistrationFragment injectedFragment);
}
