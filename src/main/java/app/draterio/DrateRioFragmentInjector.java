/*
 * Member-injection entry point the generated component implements for DrateRioFragment.
 */
package app.draterio;

import ch.bls.vbe.features.zalririx.draterio.DrateRioFragment;

public interface DrateRioFragmentInjector {
    void inject(DrateRioFragment fragment);
}
