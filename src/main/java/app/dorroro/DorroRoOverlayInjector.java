/*
 * Member-injection entry point the generated component implements for the overlay fragment.
 */
package app.dorroro;

import ch.bls.vbe.features.zalririx.overlay.disabled.DorroRoOverlayFragment;

public interface DorroRoOverlayInjector {
    void inject(DorroRoOverlayFragment fragment);
}
