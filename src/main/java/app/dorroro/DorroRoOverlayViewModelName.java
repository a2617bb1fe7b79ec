/*
 * Returns the fully qualified class name of the overlay's view model.
 */
package app.dorroro;

public final class DorroRoOverlayViewModelName {
    public static String getViewModelClassName() {
        return "ch.bls.vbe.features.zalririx.overlay.disabled.DorroRoOverlayViewModel";
    }
}
